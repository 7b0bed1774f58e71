/*
 * Exercises the shared payments bridge against the billing library stubs under Robolectric:
 * BillingManager plus the commands that query product details, start a purchase, query owned
 * purchases and consume. One Handler object takes the part of every game-side handler interface.
 * BillingStore keeps its catalogue, owned purchases and feature flag in static fields. For that
 * reason setUp adds an "inapp" gems item and a "subs" vip item, and tearDown restores the flag and
 * clears owned purchases. Each test makes a BillingManager through connect(), runs a command, and
 * mostly checks handler.last(), the text of the newest callback.
 */
package com.alteza.sharedpayments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingStore;
import com.android.billingclient.api.OwnedPurchases;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /** Plays the game's handlers (AndroidJavaProxy objects) and records each call. */
    static class Handler implements IUnityAndroidBillingHandler, IUnityAndroidSkuDetailsHandler,
            IUnityAndroidStartPurchaseHandler, IUnityAndroidGetPurchasesHandler, IUnityAndroidConsumeHandler {
        /**
         * Holds callbacks in arrival order, one string each. The setup and error methods record
         * both code and message. purchasesUpdated records the code and JSON but drops the message.
         * The two result methods store only the raw JSON.
         */
        final List<String> calls = new ArrayList<>();

        public void disconnected() { calls.add("disconnected"); }
        public void setupFinished(int code, String message) { calls.add("setupFinished " + code + " " + message); }
        public void purchasesUpdated(int code, String message, String json) { calls.add("purchasesUpdated " + code + " " + json); }
        public void skuDetailsResponse(String json) { calls.add(json); }
        public void skuDetailsError(int code, String message) { calls.add("skuDetailsError " + code + " " + message); }
        public void startInAppPurchaseSuccess() { calls.add("startInAppPurchaseSuccess"); }
        public void startInAppPurchaseError(int code, String message) { calls.add("startInAppPurchaseError " + code + " " + message); }
        public void queryPurchasesResult(String json) { calls.add(json); }
        public void queryPurchasesError(int code, String message) { calls.add("queryPurchasesError " + code + " " + message); }
        public void consumeSuccess(String token) { calls.add("consumeSuccess " + token); }
        public void consumeError(int code, String message) { calls.add("consumeError " + code + " " + message); }

        /**
         * Throws IndexOutOfBoundsException when nothing has been recorded yet, because get(-1) is
         * out of range.
         */
        String last() { return calls.get(calls.size() - 1); }
    }

    private final Handler handler = new Handler();
    private BillingManager billing;

    @Before
    public void setUp() throws Exception {
        // The activity is set up before any BillingManager exists; the built controller is not
        // kept.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // gems carries price_amount_micros (990000 for €0.99) and a currency code; vip below has
        // no description, micros or currency.
        BillingStore.addProduct("{\"productId\":\"gems\",\"type\":\"inapp\",\"title\":\"Gems\",\"description\":\"100 gems\","
                + "\"price\":\"€0.99\",\"price_amount_micros\":990000,\"price_currency_code\":\"EUR\"}");
        BillingStore.addProduct("{\"productId\":\"vip\",\"type\":\"subs\",\"title\":\"VIP\",\"price\":\"€4.99\"}");
    }

    @After
    public void tearDown() {
        // The flag is static in BillingStore, so without this reset a test that turns it off would
        // send later tests down the SkuDetails path. Catalogue products stay, and setUp re-adding
        // them replaces each one by its productId.
        BillingStore.setProductDetailsSupported(true);
        OwnedPurchases.clear();
    }

    /**
     * Replaces the billing field on each call, so after a second connect() in one test, later
     * commands use the new manager.
     */
    private BillingManager connect() {
        billing = new BillingManager(handler);
        billing.connect();
        return billing;
    }

    /**
     * Parses a callback's JSON as an array and fails, showing the whole JSON, unless it has
     * exactly one element.
     */
    private JSONObject onlyItem(String json) throws Exception {
        JSONArray array = new JSONArray(json);
        assertEquals(json, 1, array.length());
        return array.getJSONObject(0);
    }

    /**
     * A TreeSet makes the key-set comparison independent of the order JSONObject yields its keys.
     */
    private static TreeSet<String> keys(JSONObject object) {
        TreeSet<String> keys = new TreeSet<>();
        for (Iterator<String> it = object.keys(); it.hasNext(); ) keys.add(it.next());
        return keys;
    }

    @Test
    public void connectReportsSetupDisconnectAndEnd() {
        connect();
        // Setup's result carries a null message, yet the handler receives "ok", the same mapping
        // that unityDebugMessagePrefersTheResultsMessage checks.
        assertEquals("setupFinished 0 ok", handler.last());
        assertTrue(billing.isReady());
        // The store calls disconnected() on each connected client. That ends the connection before
        // the state listener hears of it, so isReady is already false here.
        BillingStore.dropConnection();
        assertEquals("disconnected", handler.last());
        assertFalse(billing.isReady());
        billing.connect();
        billing.endConnection();
        assertFalse(billing.isReady());
    }

    @Test
    public void productDetailsQueryReturnsJsonAndCachesIt() throws Exception {
        // The SKUs go as one newline-separated string. The store keeps only catalogue products
        // whose type matches "inapp", so vip (a subscription) and unknown (not in the catalogue)
        // drop out, leaving gems alone.
        new GetSkuDetailsCommand(connect(), handler).querySkuDetailsAsync(GetSkuDetailsCommand.SKU_TYPE_INAPP, "gems\nvip\nunknown");
        JSONObject gems = onlyItem(handler.last());
        assertEquals("gems", gems.getString("sku"));
        assertEquals("€0.99", gems.getString("price"));
        // price_amount_micros comes back renamed as priceAmountMicros, with the same 990000.
        assertEquals(990000, gems.getLong("priceAmountMicros"));
        // On the product details path an in-app item has no freeTrialPeriod key, unlike vip on the
        // SkuDetails path below.
        assertFalse(gems.has("freeTrialPeriod"));
        // The lookup uses "GEMS" although the query used "gems", so the test expects the cache to
        // find the entry under the upper-case id.
        assertNotNull(billing.getProductCache().get("GEMS"));
    }

    @Test
    public void purchaseOfACachedProductLaunchesAndEndsUnpaid() {
        new GetSkuDetailsCommand(connect(), handler).querySkuDetailsAsync(GetSkuDetailsCommand.SKU_TYPE_INAPP, "gems");
        // Starting the flow returns code 0 at once, so success is reported before any purchase
        // update.
        new StartPurchaseCommand(billing, handler).startInAppPurchase("gems", "player-1");
        assertEquals("startInAppPurchaseSuccess", handler.last());
        // The client posts its cancelled result to the main looper. idle() runs it, and the null
        // purchase list reaches the handler as code 1 with "[]".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("purchasesUpdated 1 []", handler.last());
        // vip was never queried as "inapp", so it is not in the cache and the purchase fails with
        // code 5.
        new StartPurchaseCommand(billing, handler).startInAppPurchase("vip", "player-1");
        assertEquals("startInAppPurchaseError 5 Sku not cached vip", handler.last());
    }

    @Test
    public void ownedPurchasesAndConsume() {
        // Nothing is owned yet, so the in-app query yields an empty JSON array.
        new GetPurchasesCommand(connect(), handler).queryInAppPurchases();
        assertEquals("[]", handler.last());
        // The store removes nothing for an unknown token and answers with code 8.
        new ConsumePurchaseCommand(billing, handler).consumeInAppPurchase("not-owned");
        assertEquals("consumeError 8 Item not owned", handler.last());
    }

    @Test
    public void skuDetailsPathWhenProductDetailsAreUnsupported() throws Exception {
        // With product details reported unsupported (-2), the manager is expected to use the
        // SkuDetails query instead.
        BillingStore.setProductDetailsSupported(false);
        // Only vip is of type "subs", so gems drops out and one item remains.
        new GetSkuDetailsCommand(connect(), handler).querySkuDetailsAsync(GetSkuDetailsCommand.SKU_TYPE_SUBS, "vip\ngems");
        JSONObject vip = onlyItem(handler.last());
        assertEquals("subs", vip.getString("type"));
        // SkuDetails JSON carries a freeTrialPeriod key, and this path leaves the product cache
        // without vip.
        assertTrue(vip.has("freeTrialPeriod"));
        assertNull(billing.getProductCache().get("vip"));
        // vip can still be bought after only a SkuDetails query, while gems, never queried in this
        // test, fails with code 5.
        new StartPurchaseCommand(billing, handler).startInAppPurchase("vip", "player-1");
        assertEquals("startInAppPurchaseSuccess", handler.last());
        new StartPurchaseCommand(billing, handler).startInAppPurchase("gems", "player-1");
        assertEquals("startInAppPurchaseError 5 Sku not cached gems", handler.last());
    }

    @Test
    public void purchasesJsonHasTheSameKeysOnBothPathsAndConsumeTakesAnOwnedOne() throws Exception {
        // The owned purchase's JSON names a single productId, so its skus array is ["gems"];
        // tearDown's OwnedPurchases.clear removes it again.
        OwnedPurchases.own("gems", "token-1");
        new GetPurchasesCommand(connect(), handler).queryInAppPurchases();
        JSONObject current = onlyItem(handler.last());
        assertEquals("gems", current.getJSONArray("skus").getString(0));
        // A second manager is connected after the flag is turned off. Its purchase JSON must have
        // the same key set as the first, whichever path built it.
        BillingStore.setProductDetailsSupported(false);
        new GetPurchasesCommand(connect(), handler).queryInAppPurchases();
        assertEquals(keys(current), keys(onlyItem(handler.last())));

        // The token matches the owned purchase, so the store removes it, and the same token then
        // fails with code 8.
        new ConsumePurchaseCommand(billing, handler).consumeInAppPurchase("token-1");
        assertEquals("consumeSuccess token-1", handler.last());
        new ConsumePurchaseCommand(billing, handler).consumeInAppPurchase("token-1");
        assertEquals("consumeError 8 Item not owned", handler.last());
    }

    @Test
    public void errorResultsReachEachHandlersErrorMethod() {
        // gems is queried while still connected, so it is cached when the purchase below is tried
        // after the drop.
        new GetSkuDetailsCommand(connect(), handler).querySkuDetailsAsync(GetSkuDetailsCommand.SKU_TYPE_INAPP, "gems");
        // Once the connection is dropped, the client is not ready, and each of the four commands
        // below reports -1 "Service disconnected" through its own error method.
        BillingStore.dropConnection();
        new GetSkuDetailsCommand(billing, handler).querySkuDetailsAsync(GetSkuDetailsCommand.SKU_TYPE_INAPP, "gems");
        assertEquals("skuDetailsError -1 Service disconnected", handler.last());
        new StartPurchaseCommand(billing, handler).startInAppPurchase("gems", "player-1");
        assertEquals("startInAppPurchaseError -1 Service disconnected", handler.last());
        new GetPurchasesCommand(billing, handler).queryInAppPurchases();
        assertEquals("queryPurchasesError -1 Service disconnected", handler.last());
        new ConsumePurchaseCommand(billing, handler).consumeInAppPurchase("token");
        assertEquals("consumeError -1 Service disconnected", handler.last());
    }

    @Test
    public void unityDebugMessagePrefersTheResultsMessage() {
        // Code 0 with no message becomes "ok", and a failing code (6 here) with no message becomes
        // the fixed text. A message, when present, is passed through unchanged.
        assertEquals("ok", BillingManager.UnityDebugMessage(new BillingResult(0, null)));
        assertEquals("No debug message available", BillingManager.UnityDebugMessage(new BillingResult(6, null)));
        assertEquals("Store error", BillingManager.UnityDebugMessage(new BillingResult(6, "Store error")));
    }
}
