/*
 * Stand-in for Firebase Cloud Messaging's message (messages come only from Google's servers): the
 * data pairs and the notification payload ("gcm.notification.title" and ".body") of the intent
 * extras that reached FirebaseMessagingService.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras == null ? new Bundle() : extras;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (!key.startsWith(NOTIFICATION_PREFIX) && value instanceof String)
                data.put(key, (String) value);
        }
        return data;
    }

    /** The notification payload, or null when the message has none. */
    public Notification getNotification() {
        String title = extras.getString(NOTIFICATION_PREFIX + "title");
        String body = extras.getString(NOTIFICATION_PREFIX + "body");
        return title == null && body == null ? null : new Notification(title, body);
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
