/*
 * Stand-in for the Play grouping service client internals (not served): a provider that asks the provider it wraps once and keeps the answer.
 */
package com.google.android.gms.internal.playcore_grouping;

public final class zzv<T> implements zzy<T> {
    private zzy<T> provider;
    private T value;

    private zzv(zzy<T> provider) {
        this.provider = provider;
    }

    public static <T> zzy<T> zzb(zzy<T> provider) {
        return new zzv<>(provider);
    }

    @Override
    public synchronized T zza() {
        if (provider != null) {
            value = provider.zza();
            provider = null;
        }
        return value;
    }
}
