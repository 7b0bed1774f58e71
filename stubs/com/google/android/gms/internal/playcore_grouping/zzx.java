/*
 * Stand-in for the Play grouping service client internals (not served): a provider that returns the value it was given.
 */
package com.google.android.gms.internal.playcore_grouping;

public final class zzx<T> implements zzw<T> {
    private final T value;

    private zzx(T value) {
        this.value = value;
    }

    public static <T> zzw<T> zzb(T value) {
        return new zzx<>(value);
    }

    @Override
    public T zza() {
        return value;
    }
}
