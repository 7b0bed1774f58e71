/*
 * Request body run through the client's zzs. It packs the caller's package name, the persona
 * string and the window token into a Bundle, then sends it to requestGroupingApiToken with a q_2
 * callback that later completes the task.
 */
package com.google.android.play.core.grouping.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.playcore_grouping.zze;
import com.google.android.gms.tasks.TaskCompletionSource;

import remote.RemoteGroupingService;

final class o_2 extends zze {
    final e_2 d;
    final String a;
    final TaskCompletionSource c;
    final IBinder b;

    /**
     * e_2 passes the same object as both completion sources: the first goes to zze, and the second
     * is kept here and passed on to q_2.
     */
    o_2(e_2 service, TaskCompletionSource taskCompletionSource, String str, IBinder iBinder, TaskCompletionSource taskCompletionSource2) {
        super(taskCompletionSource);
        this.d = service;
        this.a = str;
        this.b = iBinder;
        this.c = taskCompletionSource2;
    }

    @Override
    protected final void zza() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("package.name", e_2.c(this.d));
            bundle.putString("persona", this.a);
            bundle.putBinder("window.token", this.b);
            IInterface remoteService = this.d.b.zze();
            // When no remote interface is available, no call can be made and the task fails with
            // code 2.
            if (remoteService != null) {
                ((RemoteGroupingService) remoteService).requestGroupingApiToken(bundle, new q_2(this.d, this.c, null));
            } else {
                this.c.trySetException(new GroupingApiException(2));
            }
        } catch (RemoteException e) {
            // A failed binder call is logged with the persona and settles the task with code 3,
            // and trySetException leaves an already finished task untouched.
            e_2.b().zza(e, "requestGroupingApiToken(%s)", this.a);
            this.c.trySetException(new GroupingApiException(3));
        }
    }
}
