/*
 * Stand-in for SafeDK's logger, which the SafeDK wrappers call before each wrapped call.
 */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
