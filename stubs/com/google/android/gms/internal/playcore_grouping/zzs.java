/*
 * Stand-in for the Play grouping service client internals (not served): whether the Play Store app is installed.
 */
package com.google.android.gms.internal.playcore_grouping;

import android.content.Context;
import android.content.pm.PackageManager;

public final class zzs {
    public static boolean zza(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
