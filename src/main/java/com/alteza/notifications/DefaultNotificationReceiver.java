/*
 * Hands each received broadcast's intent to a NotificationBuilder task, which builds the
 * notification off the main thread and posts it.
 */
package com.alteza.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DefaultNotificationReceiver extends BroadcastReceiver  {

    private final static String TAG = "DefaultNotification";

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(TAG, "Received Default View");
        try
        {
            // use async task so to download any images on background thread,
            // if needed
            NotificationBuilder builder = new NotificationBuilder(context, intent);
            builder.execute();
        }
        catch(Throwable e)
        {
            // Errors in creating or starting the task are logged instead of escaping onReceive.
            Log.e(TAG, "Failed to display notification", e);
        }
    }
}
