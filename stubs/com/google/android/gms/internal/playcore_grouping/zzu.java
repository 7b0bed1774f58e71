/*
 * Stand-in for the Play grouping service client internals (not served): the executor that continuations run on (the thread that completes the task).
 */
package com.google.android.gms.internal.playcore_grouping;

import java.util.concurrent.Executor;

public final class zzu {
    private static final Executor DIRECT = Runnable::run;

    public static Executor zza() {
        return DIRECT;
    }
}
