/*
 * Handles Firebase Cloud Messaging for the app. Data messages received while the app is in the
 * background become a notification intent through UnityNotificationManager.BuildIntent, which is
 * then broadcast. The device token is kept in a static field. requestToken asks Firebase for the
 * token and forwards a non-empty one to the Unity object NotificationPlatform, while onNewToken
 * only updates the field.
 */
package com.alteza.notifications;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.internal.BackgroundDetector;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

public class SAFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "UnityNotifManager";

    public static String deviceToken;

    /**
     * Shared counter that gives each remote message its own notification id: 1, 2, 3 and so on
     * within one process, restarting at 1 when the process is recreated.
     */
    public static int lastInstanceId = 1;

    public static void requestToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }

                        // A failure above returns early, so deviceToken keeps its previous value.
                        // An empty or null token is stored but not sent to Unity.
                        deviceToken = task.getResult().getToken();

                        Log.d(TAG, "getToken: " + deviceToken);

                        if (null != deviceToken && !"".equals(deviceToken)) {
                            UnityPlayer.UnitySendMessage("NotificationPlatform", "OnReceivedToken", deviceToken);
                        }
                    }
                });
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Log.d(TAG, "received a message");

        BackgroundDetector backgroundDetector = BackgroundDetector.getInstance();

        // readCurrentStateIfPossible reports whether the app is in the background. In the
        // foreground the message is dropped here without a notification.
        if(!backgroundDetector.readCurrentStateIfPossible(true)){
            Log.d(TAG, "in foreground");
            return;
        }

        // Vibration and lights default to on. Only the exact string false in the data turns either
        // off, so a missing key or False keeps them on.
        Boolean vibrate = true;
        Boolean lights = true;

        try {

            //Default Notification View
            String viewType =  remoteMessage.getData().get("viewId");
            // Post-increment: the first message uses 1 and leaves the counter at 2.
            int instanceId = lastInstanceId++;
            String notifId = remoteMessage.getData().get("notificationId");
            String title = remoteMessage.getData().get("title");
            String message = remoteMessage.getData().get("message");
            String ticker = remoteMessage.getData().get("ticker");
            String soundName = remoteMessage.getData().get("soundName");
            String largeIcon = remoteMessage.getData().get("largeIconResource");
            String smallIcon = remoteMessage.getData().get("smallIconResource");
            String bigImage = remoteMessage.getData().get("bigImage");
            String packageName = getApplicationContext().getPackageName();
            String channel = remoteMessage.getData().get("channel");
            if("false".equals(remoteMessage.getData().get("vibration")))
                vibrate = false;
            if("false".equals(remoteMessage.getData().get("light")))
                lights = false;

            //Custom Notification View
            String customImage = remoteMessage.getData().get("customImage");
            // Remote messages carry no action buttons.
            ArrayList<NotificationAction> actionsBundle = null;

            Intent intent = UnityNotificationManager.BuildIntent(
                    this,
                    viewType,
                    instanceId,
                    notifId,
                    title,
                    message,
                    ticker,
                    soundName,
                    largeIcon,
                    smallIcon,
                    bigImage,
                    packageName,
                    channel,
                    vibrate ? 1 : 0,
                    lights ? 1 : 0,
                    customImage,
                    actionsBundle,
                    true
            );

            this.sendBroadcast(intent);
        }
        catch (Exception e) {
            // Any failure in building or sending the intent is only logged; the notification
            // payload check below still runs.
            Log.d(TAG, "failed to send notification", e);
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "title " + remoteMessage.getNotification().getTitle());
            Log.d(TAG, "body " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        Log.d(TAG, "onNewToken: " + token);
        super.onNewToken(token);
        // A refreshed token only replaces the stored value. Unlike in requestToken, it is not
        // forwarded to Unity here.
        deviceToken = token;
    }
}
