/*
 * Holds the provider chain for the grouping service: the Context feeds f_2, the e_2 from f_2 feeds
 * d, and d is wrapped by zzv. a() returns whatever c_2 that outer provider yields.
 */
package com.google.android.play.core.grouping.service;

import android.content.Context;

import com.google.android.gms.internal.playcore_grouping.zzv;
import com.google.android.gms.internal.playcore_grouping.zzx;
import com.google.android.gms.internal.playcore_grouping.zzy;

final class j_2 {
    private final zzy<c_2> d_3;
    private final zzy b;
    private final zzy c;
    private final j_2 a = this;

    j_2(Context context, i_2 ignored) {
        this.b = zzx.zzb(context);
        this.c = f_2.a(this.b);
        this.d_3 = zzv.zzb(d.a(this.c));
    }

    public final a_2 a() {
        return this.d_3.zza();
    }
}
