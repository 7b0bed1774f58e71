/*
 * Reports the running app's signing certificates as Base64 SHA-1 digests joined by commas.
 * getAppSignatures takes the package from the current Unity activity. getSignatures reads its
 * certificates with the API that suits the device's Android level, and the two signatureDigest
 * overloads hash them one by one. Any missing piece or thrown exception leaves the result as an
 * empty string.
 */
package com.alteza.appvalidation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.unity3d.player.UnityPlayer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class AndroidAppValidation {

    /**
     * Gets the app signatures for this application
     * @return Base64 SHA1 hashes of the app's signatures
     */
    public static String getAppSignatures() {
        String bundleSignaturesJson = "";
        try {
            List<String> sigs;
            // With no current activity there is nothing to query, so the empty string is returned.
            Context context = UnityPlayer.currentActivity;
            if (context != null) {
                context = context.getApplicationContext();
                PackageManager packageManager = context.getPackageManager();
                String packageName = context.getPackageName();
                if (packageManager != null && packageName != null) {
                    sigs = getSignatures(packageManager, packageName);
                    if (sigs != null && sigs.size() > 0) {
                        // Commas go only between entries. Each digest still ends with the newline
                        // from Base64.DEFAULT, so two digests A and B join as A, newline, comma,
                        // B, newline.
                        for (int i = 0; i < sigs.size(); i++) {
                            bundleSignaturesJson += sigs.get(i);
                            if (i < sigs.size() - 1) {
                                bundleSignaturesJson += ",";
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // eat
        }
        return bundleSignaturesJson;
    }

    private static List<String> getSignatures(@NonNull PackageManager pm, @NonNull String packageName) {
        // SigningInfo exists from API 28; older devices only offer the flat signatures array.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final PackageInfo info;
            try {
                info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }

            if (info == null || info.signingInfo == null) {
                return null;
            }

            // With several signers the current APK signers are hashed. With one signer the
            // certificate history is hashed instead, which also lists earlier certificates if the
            // key was rotated.
            return info.signingInfo.hasMultipleSigners()
                    ? signatureDigest(info.signingInfo.getApkContentsSigners())
                    : signatureDigest(info.signingInfo.getSigningCertificateHistory());
        }
        else {
            // Below Android 9, fall back to the old API
            final PackageInfo info;
            try {
                info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }

            // Null info, a null or empty array, or a null first entry all yield null, which the
            // caller treats like no signatures.
            if (info == null || info.signatures == null || info.signatures.length == 0 || info.signatures[0] == null) {
                return null;
            }

            return signatureDigest(info.signatures);
        }
    }

    private static String signatureDigest(Signature sig) {
        byte[] signature = sig.toByteArray();
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] digest = md.digest(signature);
            // Base64.DEFAULT ends the output with a line break. A 20-byte SHA-1
            // digest gives 28 characters plus that newline.
            return Base64.encodeToString(digest, Base64.DEFAULT);

        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    private static List<String> signatureDigest(Signature[] sigs) {
        List<String> ret = new ArrayList<String>();
        for (Signature sig : sigs) {
            // Null entries are skipped, so the list may be shorter than the array.
            if (sig != null) {
                ret.add(signatureDigest(sig));
            }
        }
        return ret;
    }
}
