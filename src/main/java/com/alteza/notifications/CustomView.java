/*
 * Hook that NotificationBuilder calls with its builder just before building the notification.
 */
package com.alteza.notifications;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

public interface CustomView {
    void SetCustomView(Context context, Intent intent,NotificationCompat.Builder builder);
}
