/*
 * Stand-in for the Play grouping service client internals (not served): a provider of a graph node.
 */
package com.google.android.gms.internal.playcore_grouping;

public interface zzw<T> extends zzy<T> {
}
