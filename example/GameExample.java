/*
 * Runs the plug-ins end to end in a single Robolectric test, making the calls a game's scripts
 * would make and printing each result or callback with a "[game]" prefix. It first fakes the
 * device: the package's signing certificates, two audio outputs, a music volume, an installed
 * store package whose grouping service answers a bind, and a billing catalogue. Each fake is put
 * in place before the plug-in call that reads it. Asynchronous work is made to finish inside the
 * run in two ways: AsyncTask bodies run inline, and the main looper is idled after each call that
 * posts to it, so callbacks print before the next step starts.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;

import com.alteza.appvalidation.AndroidAppValidation;
import com.alteza.grouping.GroupingUtils;
import com.alteza.notifications.UnityNotificationManager;
import com.alteza.sharedaudioinfo.AudioInfoPlatform;
import com.alteza.sharedpayments.BillingManager;
import com.alteza.sharedpayments.ConsumePurchaseCommand;
import com.alteza.sharedpayments.GetPurchasesCommand;
import com.alteza.sharedpayments.GetSkuDetailsCommand;
import com.alteza.sharedpayments.IUnityAndroidBillingHandler;
import com.alteza.sharedpayments.IUnityAndroidConsumeHandler;
import com.alteza.sharedpayments.IUnityAndroidGetPurchasesHandler;
import com.alteza.sharedpayments.IUnityAndroidSkuDetailsHandler;
import com.alteza.sharedpayments.IUnityAndroidStartPurchaseHandler;
import com.alteza.sharedpayments.StartPurchaseCommand;
import com.android.billingclient.api.BillingStore;
import com.android.vending.GroupingService;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSigningInfo;

import java.util.Arrays;

/**
 * Plays the Unity game's part: starts the game's activity, then calls the plug-ins as the game's
 * C# scripts would, and prints what each returns or reports. Run: mvn -B -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /** The game's handlers, as its AndroidJavaProxy objects. */
    static class GameBillingHandler implements IUnityAndroidBillingHandler, IUnityAndroidSkuDetailsHandler,
            IUnityAndroidStartPurchaseHandler, IUnityAndroidGetPurchasesHandler, IUnityAndroidConsumeHandler {
        /**
         * Every callback only prints its arguments, so the console shows the order in which the
         * billing commands and the connection report back.
         */
        public void disconnected() { print("billing disconnected"); }
        public void setupFinished(int code, String message) { print("billing setupFinished: " + code + " " + message); }
        public void purchasesUpdated(int code, String message, String json) { print("purchasesUpdated: " + code + " " + message + " " + json); }
        public void skuDetailsResponse(String json) { print("skuDetailsResponse: " + json); }
        public void skuDetailsError(int code, String message) { print("skuDetailsError: " + code + " " + message); }
        public void startInAppPurchaseSuccess() { print("startInAppPurchaseSuccess"); }
        public void startInAppPurchaseError(int code, String message) { print("startInAppPurchaseError: " + code + " " + message); }
        public void queryPurchasesResult(String json) { print("queryPurchasesResult: " + json); }
        public void queryPurchasesError(int code, String message) { print("queryPurchasesError: " + code + " " + message); }
        public void consumeSuccess(String token) { print("consumeSuccess: " + token); }
        public void consumeError(int code, String message) { print("consumeError: " + code + " " + message); }
    }

    /**
     * The prefix lets the example's own lines be picked out of the test output.
     */
    static void print(String line) {
        System.out.println("[game] " + line);
    }

    /**
     * Under the paused looper, posted tasks run only when this is called, so every step whose
     * result arrives through the main thread is followed by a call here.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        // From here on, any AsyncTask runs its background part on the calling thread, so nothing
        // is left on a thread the test never waits for.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The device: the installed app's signing certificate, two outputs, the music volume.
        PackageInfo app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.alteza.beatstar");
        // The package manager keeps this PackageInfo record, so the SigningInfo attached here is
        // what later signature lookups for the package see.
        app.signingInfo = new SigningInfo();
        // The same single certificate is set as the current signer and as the history;
        // AndroidAppValidationTest shows that with one current signer the history is what gets
        // reported.
        ShadowSigningInfo signing = Shadow.extract(app.signingInfo);
        signing.setSignatures(new Signature[]{new Signature("3082010a0282010100c0ffee")});
        signing.setPastSigningCertificates(new Signature[]{new Signature("3082010a0282010100c0ffee")});
        // setup() drives the activity through create, start, resume and visible, so it is running
        // before any plug-in call; AndroidAppValidationTest shows the signature call returns empty
        // without a current activity.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // A built-in speaker and wired headphones give the output-device queries below two devices
        // to report.
        shadowOf(audio).setOutputDevices(Arrays.asList(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build(),
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADPHONES).build()));
        // Flag 0 sets the music stream to 6 without showing any volume UI; this is the stream
        // value the getVolume call below can read back.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);

        // trim() drops the trailing line break that Base64.DEFAULT adds to each encoded digest, as
        // the expected values in AndroidAppValidationTest show.
        print("getAppSignatures: " + AndroidAppValidation.getAppSignatures().trim());

        AudioInfoPlatform audioInfo = new AudioInfoPlatform();
        print("getOutputDeviceNames: " + Arrays.toString(audioInfo.getOutputDeviceNames()));
        print("getOutputDeviceTypes: " + Arrays.toString(audioInfo.getOutputDeviceTypes()));
        print("getVolume: " + audioInfo.getVolume());

        // NotificationsTest shows that the token begins with Init's third argument and a colon,
        // and that it is also sent as an OnReceivedToken message to NotificationPlatform; idle()
        // lets that reply arrive before the messages are read.
        UnityNotificationManager.Init("sample-api-key", "1:1234567890:android:abc", "1234567890");
        UnityNotificationManager.RequestDeviceToken();
        idle();
        // UnityPlayer.sentMessages records each message as a string array of object, method and
        // argument, which is joined here for printing.
        for (String[] message : UnityPlayer.sentMessages)
            print("UnitySendMessage: " + String.join(", ", message));
        print("getDeviceToken: " + UnityNotificationManager.getDeviceToken());

        // The two trailing 1s ask for vibration and lights, and "notification" names a raw sound
        // resource; NotificationsTest shows an unknown name falls back to the default notification
        // sound.
        UnityNotificationManager.CreateChannel("daily", "Daily", "Daily rewards", NotificationManager.IMPORTANCE_DEFAULT, "notification", 1, 1);
        // NotificationsTest shows this call creates the channel when it does not exist yet, so it
        // needs the same name, sound and flags as CreateChannel.
        print("areNotificationsEnabled(daily): " + UnityNotificationManager.areNotificationsEnabled("daily", "Daily", "notification", 1, 1));

        // Scheduling sets an alarm rather than posting at once; 3600000 ms is one hour, and the
        // notification is posted under id 7 on channel "daily" only when that alarm fires.
        UnityNotificationManager.SetNotification(null, 7, "reward", 3600000, "Your reward is ready", "Come back and play",
                "Reward", "notification", null, "icon_notification", null, "daily", "Daily", 1, 1, null, null);
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        // Fires the pending alarm at once instead of waiting the hour; idle() then lets the
        // delivered intent post the notification, so it can be read back by id 7.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        Notification posted = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(7);
        // posted is null if the alarm did not lead to a post, so this line would throw rather than
        // print a wrong result.
        print("notification 7: " + posted.extras.getString(Notification.EXTRA_TITLE) + " / " + posted.extras.getString(Notification.EXTRA_TEXT));

        // The Play Store: installed, with its grouping service answering the bind.
        PackageInfo playStore = new PackageInfo();
        // GroupingTest shows that without this package the fetch fails with code 1, and with it
        // but no answering service it fails with code 2.
        playStore.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(playStore);
        // Any bindService call with an intent equal to this one is given this component and the
        // GroupingService binder.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.play.core.grouping.BIND_GROUPING_API_SERVICE").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "GroupingService"), new GroupingService());
        // The fetch completes asynchronously, so the looper is idled until doneFetchingToken is
        // true; the cap of 10 rounds keeps a fetch that never finishes from hanging the run, and
        // the token and error are then printed as they stand.
        GroupingUtils.startFetchingToken("sample-app");
        for (int poll = 0; poll < 10 && !GroupingUtils.doneFetchingToken(); poll++)
            idle();
        print("grouping token: " + GroupingUtils.getToken() + " error: " + GroupingUtils.getError());

        // The billing store's catalogue.
        BillingStore.addProduct("{\"productId\":\"gems_100\",\"type\":\"inapp\",\"title\":\"100 Gems\",\"description\":\"A pile of gems\","
                + "\"price\":\"€0.99\",\"price_amount_micros\":990000,\"price_currency_code\":\"EUR\"}");
        GameBillingHandler handler = new GameBillingHandler();
        // The same handler object serves the connection and every command, so all results reach
        // the same print calls.
        BillingManager billing = new BillingManager(handler);
        billing.connect();
        // No idle() comes between connect and this line, so it shows whatever state connect left
        // synchronously.
        print("billing isReady: " + billing.isReady());
        new GetSkuDetailsCommand(billing, handler).querySkuDetailsAsync(GetSkuDetailsCommand.SKU_TYPE_INAPP, "gems_100\nunknown");
        new StartPurchaseCommand(billing, handler).startInAppPurchase("gems_100", "player-42");
        // Lets anything the purchase posted to the main looper run before the purchases are
        // queried.
        idle();
        new GetPurchasesCommand(billing, handler).queryInAppPurchases();
        // The token was not returned by any purchase above, so the printed consume callback shows
        // how an unmatched token is answered.
        new ConsumePurchaseCommand(billing, handler).consumeInAppPurchase("no-such-token");
        // The connection is ended only after every command that uses it has been issued.
        billing.endConnection();
    }
}
