/*
 * Sends the grouping token request for the calling app. The constructor records the package name
 * and builds a zzo from the bind intent in r_2, but only when zzs.zza(context) is true; otherwise
 * the client stays null. a(...) creates a completion source, hands an o_2 to the client to run the
 * remote call, and maps the outcome through m_2.
 */
package com.google.android.play.core.grouping.service;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.google.android.gms.internal.playcore_grouping.zzd;
import com.google.android.gms.internal.playcore_grouping.zzo;
import com.google.android.gms.internal.playcore_grouping.zzq;
import com.google.android.gms.internal.playcore_grouping.zzs;
import com.google.android.gms.internal.playcore_grouping.zzu;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

@WorkerThread
public class e_2 {
    public static final int d;
    private static final zzd c;
    private final String a;

    @Nullable
    @VisibleForTesting
    final zzo b;

    static {
        d = 0;
        c = new zzd("GroupingnApiService");
    }

    public e_2(@NonNull Context context) {
        this.a = context.getPackageName();
        if (zzs.zza(context)) {
            this.b = new zzo(zzq.zza(context), c, "GroupingnApiService", r_2.a, n_2.a, null);
        } else {
            this.b = null;
        }
    }

    static zzd b() {
        return c;
    }

    static String c(e_2 service) {
        return service.a;
    }

    @NonNull
    public Task<Bundle> a(@NonNull String str, @NonNull IBinder iBinder) {
        // Without a client no call is attempted, and the task fails at once with code 1.
        if (this.b == null) {
            return Tasks.forException(new GroupingApiException(1));
        }
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        // The same completion source goes to o_2's superclass, to o_2 itself and to zzs; o_2 and
        // q_2 settle it with try-calls, so the first outcome wins.
        this.b.zzs(new o_2(this, taskCompletionSource, str, iBinder, taskCompletionSource), taskCompletionSource);
        // m_2 runs on the executor from zzu.zza() and turns the raw Bundle into a result or a
        // GroupingApiException.
        return taskCompletionSource.getTask().continueWithTask(zzu.zza(), m_2.a);
    }
}
