/*
 * Stand-in for the Play grouping service client internals (not served): a request to run once the service is bound; what it throws fails its task.
 */
package com.google.android.gms.internal.playcore_grouping;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class zze implements Runnable {
    private final TaskCompletionSource completionSource;

    protected zze(TaskCompletionSource completionSource) {
        this.completionSource = completionSource;
    }

    protected abstract void zza();

    @Override
    public final void run() {
        try {
            zza();
        } catch (Exception e) {
            completionSource.trySetException(e);
        }
    }
}
