/*
 * Shared continuation that turns the token task into either a Bundle result or a failure.
 */
package com.google.android.play.core.grouping.service;

import android.os.Bundle;

import com.google.android.gms.internal.playcore_grouping.zzp;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class m_2 implements Continuation {
    public static final m_2 a = new m_2();

    @Override
    public final Object then(Task task) {
        if (task.isSuccessful()) {
            Bundle bundle = (Bundle) task.getResult();
            // getInt returns 0 for a missing "error" key, so such a bundle counts as success,
            // while a nonzero value such as 5 becomes GroupingApiException(5).
            int i = bundle.getInt("error");
            return i != 0 ? Tasks.forException(new GroupingApiException(i)) : Tasks.forResult(bundle);
        } else if (task.isCanceled()) {
            return Tasks.forException(new GroupingApiException(3));
        } else {
            Exception exception = task.getException();
            if (exception == null) {
                return Tasks.forException(new GroupingApiException(3));
            }
            // A zzp failure becomes code 2, and any other exception passes through unchanged.
            return exception instanceof zzp ? Tasks.forException(new GroupingApiException(2)) : Tasks.forException(exception);
        }
    }

    private m_2() {
    }
}
