/*
 * Implements a_2 by forwarding each request unchanged to the e_2 given at construction, so callers
 * see only the interface.
 */
package com.google.android.play.core.grouping.service;

import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.tasks.Task;

public class c_2 implements a_2 {
    private final e_2 a;

    c_2(e_2 delegate) {
        this.a = delegate;
    }

    @Override
    public Task<Bundle> a(String str, IBinder iBinder) {
        return this.a.a(str, iBinder);
    }
}
