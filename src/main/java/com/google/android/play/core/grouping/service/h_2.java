/*
 * Builder for j_2, where a(context) stores a non-null Context and returns the builder for
 * chaining, and zzb must come after it.
 */
package com.google.android.play.core.grouping.service;

import android.content.Context;

final class h_2 implements k_2 {
    private Context a;

    public final h_2 a(Context context) {
        // throws on a null context
        context.getClass();
        this.a = context;
        return this;
    }

    @Override
    public final j_2 zzb() {
        if (this.a != null) {
            return new j_2(this.a, null);
        }
        // Calling zzb before a(...) fails with the message "android.content.Context must be set".
        throw new IllegalStateException(String.valueOf(Context.class.getCanonicalName()).concat(" must be set"));
    }

    h_2(g_2 ignored) {
    }
}
