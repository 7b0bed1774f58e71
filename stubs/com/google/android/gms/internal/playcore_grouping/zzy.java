/*
 * Stand-in for the Play grouping service client internals (not served): a provider.
 */
package com.google.android.gms.internal.playcore_grouping;

public interface zzy<T> {
    T zza();
}
