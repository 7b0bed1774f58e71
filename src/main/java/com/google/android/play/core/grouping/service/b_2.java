/*
 * Static entry point that returns the a_2 held by the process-wide j_2, which l_2 creates on first
 * use.
 */
package com.google.android.play.core.grouping.service;

import android.content.Context;

import androidx.annotation.NonNull;

public class b_2 {
    @NonNull
    public static a_2 a(@NonNull Context context) {
        return l_2.a(context).a();
    }
}
