/*
 * Checks which certificate digests getAppSignatures reports. With one current signer it reports
 * the signing history in order, with several signers it reports the current ones, and with no
 * current activity it returns an empty string. Each case puts a SigningInfo on the activity's own
 * package and compares the result with SHA-1 digests that are Base64-encoded and joined with
 * commas.
 */
package com.alteza.appvalidation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.util.Base64;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSigningInfo;

import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class AndroidAppValidationTest {
    private static final Signature CURRENT = new Signature(new byte[]{1, 2, 3});
    private static final Signature SECOND = new Signature(new byte[]{4, 5, 6});
    private static final Signature PAST = new Signature(new byte[]{7, 8, 9});

    private UnityPlayerActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    private void sign(Signature... current) {
        SigningInfo signingInfo = new SigningInfo();
        ShadowSigningInfo shadow = Shadow.extract(signingInfo);
        shadow.setSignatures(current);
        // The history is always PAST followed by the first current signer, so a result that starts
        // with PAST's digest shows that the history was reported rather than the current list.
        shadow.setPastSigningCertificates(new Signature[]{PAST, current[0]});
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signingInfo = signingInfo;
    }

    private static String digest(Signature signature) throws Exception {
        // Base64.DEFAULT ends each encoding with a line break, so the expected strings carry that
        // break before every comma and at the end.
        return Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(signature.toByteArray()), Base64.DEFAULT);
    }

    @Test
    public void oneSignerReportsItsCertificateHistory() throws Exception {
        sign(CURRENT);
        assertEquals(digest(PAST) + "," + digest(CURRENT), AndroidAppValidation.getAppSignatures());
    }

    @Test
    public void severalSignersReportTheCurrentSigners() throws Exception {
        sign(CURRENT, SECOND);
        assertEquals(digest(CURRENT) + "," + digest(SECOND), AndroidAppValidation.getAppSignatures());
    }

    @Test
    public void noCurrentActivityGivesEmpty() {
        sign(CURRENT);
        // Clearing the static activity after signing shows that the empty result comes from the
        // missing activity and not from missing signatures.
        UnityPlayer.currentActivity = null;
        assertEquals("", AndroidAppValidation.getAppSignatures());
    }
}
