/*
 * Factory that builds a c_2 by asking its held zzy for an e_2 and wrapping it, so each zza call
 * yields a new c_2.
 */
package com.google.android.play.core.grouping.service;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.playcore_grouping.zzw;
import com.google.android.gms.internal.playcore_grouping.zzy;

public final class d implements zzw<c_2> {
    private final zzy<e_2> a;

    public d(zzy<e_2> serviceProvider) {
        this.a = serviceProvider;
    }

    public static d a(zzy<e_2> serviceProvider) {
        return new d(serviceProvider);
    }

    /**
     * zza takes this static path, which can also be called directly when an e_2 is already at
     * hand.
     */
    @NonNull
    public static c_2 c(@NonNull e_2 service) {
        return new c_2(service);
    }

    @Override
    @NonNull
    public c_2 zza() {
        return c(this.a.zza());
    }
}
