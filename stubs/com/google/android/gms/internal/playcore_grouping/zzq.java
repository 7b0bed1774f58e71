/*
 * Stand-in for the Play grouping service client internals (not served): the application context of a context.
 */
package com.google.android.gms.internal.playcore_grouping;

import android.content.Context;

public final class zzq {
    public static Context zza(Context context) {
        Context application = context.getApplicationContext();
        return application != null ? application : context;
    }
}
