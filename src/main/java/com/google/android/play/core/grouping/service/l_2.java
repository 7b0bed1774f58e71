/*
 * Keeps one j_2 per process, created lazily under the class lock on the first call, and later
 * calls return it and ignore their context.
 */
package com.google.android.play.core.grouping.service;

import android.content.Context;

import com.google.android.gms.internal.playcore_grouping.zzq;

final class l_2 {
    private static j_2 a;

    static synchronized j_2 a(Context context) {
        j_2 result;
        synchronized (l_2.class) {
            if (a == null) {
                h_2 builder = new h_2(null);
                // The builder receives zzq.zza(context), not the caller's context itself.
                builder.a(zzq.zza(context));
                a = builder.zzb();
            }
            result = a;
        }
        return result;
    }
}
