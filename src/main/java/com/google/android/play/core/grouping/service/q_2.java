/*
 * Callback that receives the remote reply Bundle and completes the pending task with it.
 */
package com.google.android.play.core.grouping.service;

import android.os.Bundle;

import com.google.android.gms.internal.playcore_grouping.zzo;
import com.google.android.gms.tasks.TaskCompletionSource;

import remote.RemoteCallbacks;

final class q_2 extends RemoteCallbacks.RemoteCallback {
    private final TaskCompletionSource a;
    final e_2 b;

    q_2(e_2 service, TaskCompletionSource taskCompletionSource, p_2 ignored) {
        this.b = service;
        this.a = taskCompletionSource;
    }

    @Override
    public final void onResult(Bundle bundle) {
        zzo client = this.b.b;
        // The client may be null; when it is present, zzu receives the completion source before
        // the result is set.
        if (client != null) {
            client.zzu(this.a);
        }
        // trySetResult ignores a task that is already settled, and any error code inside the
        // bundle is checked later by m_2.
        this.a.trySetResult(bundle);
    }
}
