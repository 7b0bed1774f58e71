/*
 * Fetches a token asynchronously and exposes the outcome through volatile static fields that
 * another thread polls. startFetchingToken resets the state and starts the request. The completion
 * listener fills in either token or error and then sets the done flag, so callers should read
 * getToken or getError only after doneFetchingToken returns true.
 */
package com.alteza.grouping;

import android.app.Activity;
import android.os.IBinder;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.grouping.service.GroupingApiException;
import com.google.android.play.core.grouping.service.b_2;
import com.unity3d.player.UnityPlayer;

public class GroupingUtils {
    private static volatile boolean doneFetchingToken = false;
    private static volatile String token;
    private static volatile String error;

    public static boolean doneFetchingToken() {
        return doneFetchingToken;
    }

    public static String getToken() {
        return token;
    }
    public static String getError() { return error; }

    public static void startFetchingToken(String appId) {
        doneFetchingToken = false;
        token = "";
        error = "";

        Activity context = UnityPlayer.currentActivity;
        IBinder windowToken = context.getWindow().getDecorView().getWindowToken();

        b_2.a(context.getApplicationContext()).a(appId, windowToken)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        token = task.getResult().getString("token");
                    } else {
                        // On failure token stays empty and error gets the exception text, with the
                        // numeric code appended for a GroupingApiException.
                        Exception exception = task.getException();

                        error = "Fail: " + exception;

                        if (exception instanceof GroupingApiException) {
                            int errorCode = ((GroupingApiException) exception).getErrorCode();
                            error += " (Error Code " + errorCode + ")";
                        }
                    }
                    // Set last so that a poller that sees true also sees the token or error
                    // written just before it.
                    doneFetchingToken = true;
                });
    }
}
