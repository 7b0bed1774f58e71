/*
 * Factory that builds a fresh e_2 from the Context its held zzy supplies. j_2 places it between
 * the context provider and d. zza delegates to the static c, so both paths build the same kind of
 * service.
 */
package com.google.android.play.core.grouping.service;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.playcore_grouping.zzw;
import com.google.android.gms.internal.playcore_grouping.zzy;

public final class f_2 implements zzw<e_2> {
    private final zzy<Context> a;

    public f_2(zzy<Context> contextProvider) {
        this.a = contextProvider;
    }

    public static f_2 a(zzy<Context> contextProvider) {
        return new f_2(contextProvider);
    }

    @NonNull
    public static e_2 c(@NonNull Context context) {
        return new e_2(context);
    }

    @Override
    @NonNull
    public e_2 zza() {
        return c(this.a.zza());
    }
}
