/*
 * Declares one asynchronous request that takes a string and an IBinder and returns a Task of
 * Bundle.
 */
package com.google.android.play.core.grouping.service;

import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

public interface a_2 {
    @NonNull
    Task<Bundle> a(@NonNull String str, @NonNull IBinder iBinder);
}
