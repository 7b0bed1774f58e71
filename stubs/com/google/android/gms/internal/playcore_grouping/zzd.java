/*
 * Stand-in for the Play grouping service client internals (not served): a logger with a tag.
 */
package com.google.android.gms.internal.playcore_grouping;

import android.util.Log;

import java.util.Locale;

public final class zzd {
    private final String tag;

    public zzd(String tag) {
        this.tag = tag;
    }

    public void zza(Throwable throwable, String format, Object... args) {
        Log.e(tag, String.format(Locale.US, format, args), throwable);
    }
}
