/*
 * Exposes static entry points, reached from Unity through UnityPlayer.currentActivity, that
 * schedule local notifications as AlarmManager broadcasts, cancel or clear them, manage
 * notification channels, set up Firebase and request the notification permission. Scheduling packs
 * every notification field into an Intent aimed at a receiver class chosen from the view type. It
 * wraps that Intent in a PendingIntent keyed by the instance id and hands it to the alarm service.
 * Cancelling rebuilds a matching PendingIntent from the same id and view type. The static channels
 * set records which channel ids this process has already tried to create, so later calls skip
 * them.
 */
package com.alteza.notifications;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class UnityNotificationManager {

    public static final String TAG = "UnityNotifManager";
    public static final String ACTION_ID = "actionId";
    public static final String INSTANCE_ID = "instanceId";
    public static final String REMOTE = "remote";
    public static final String NOTIF_ID = "notifId";
    public static final String DISMISSED = "dismissed";
    /**
     * Vibration pattern for channels that enable vibration, as alternating off and on durations in
     * milliseconds: a 100 ms wait, then a 100 ms buzz.
     */
    public static long[] vibrationPattern = {100, 100};
    public static int lightColor = Color.argb(1, 255, 117, 0);
    public static AtomicInteger actionId = new AtomicInteger(343423);
    /**
     * Held in memory only, so after a process restart each id is attempted once more; re-creating
     * an existing channel id is accepted by the system.
     */
    private static Set<String> channels = new HashSet<>();
    private final static int VIEW_TYPE_DEFAULT = 0;
    private final static int VIEW_TYPE_RICH = 1;

    /**
     * Posting notifications became a runtime permission at API 33 (TIRAMISU); below that it is
     * granted at install, so no request is made.
     */
    private static boolean AndroidVersionRequiresExplicitNotificationPermission(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * The int flags vibr and lights become booleans that are true only for 1, so 0, 2 or -1 all
     * mean off. The actions list travels inside a nested Bundle under "actionsBundle" rather than
     * as a top-level extra.
     */
    public static Intent BuildIntent(Context currentActivity, String customViewType, int instanceId, String notifId, String title, String message, String ticker, String soundName, String largeIcon, String smallIcon, String bigImage, String pkgName, String channelId, int vibr, int lights, String contentImage, ArrayList<NotificationAction> actions, boolean remote) {

        final Intent notificationIntent = buildIntent(currentActivity, customViewType);
        notificationIntent.putExtra("ticker", ticker);
        notificationIntent.putExtra(NOTIF_ID, notifId);
        notificationIntent.putExtra("title", title);
        notificationIntent.putExtra("message", message);
        notificationIntent.putExtra(INSTANCE_ID, instanceId);
        notificationIntent.putExtra("soundName", soundName);
        notificationIntent.putExtra("l_icon", largeIcon);
        notificationIntent.putExtra("vibr", vibr == 1);
        notificationIntent.putExtra("lights", lights == 1);
        notificationIntent.putExtra(REMOTE, remote);
        notificationIntent.putExtra("s_icon", smallIcon);
        notificationIntent.putExtra("c_image", contentImage);
        notificationIntent.putExtra("b_image", bigImage);
        notificationIntent.putExtra("bundle", pkgName);
        notificationIntent.putExtra("channel", channelId);

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("actions", actions);
        notificationIntent.putExtra("actionsBundle", bundle);
        return notificationIntent;
    }

    //region Interface Methods
    public static void Init(String apiKey, String appId, String senderId) {
        // Builds FirebaseOptions from the three values passed in and initialises the default
        // Firebase app; any failure is only logged, so the caller never sees an exception.
        Log.d(TAG, "Init Firebase");
        try {
            FirebaseOptions options = new FirebaseOptions.Builder()
                    .setApiKey(apiKey)
                    .setApplicationId(appId)
                    .setGcmSenderId(senderId).build();
            FirebaseApp.initializeApp(UnityPlayer.currentActivity, options);
        } catch (Exception e) {
            Log.e(TAG, "error initialising firebase", e);
        }
    }

    public static void RequestDeviceToken() {
        SAFirebaseMessagingService.requestToken();
    }

    public static String getDeviceToken() {
        return SAFirebaseMessagingService.deviceToken;
    }

    public static void RequestNotificationPermission(){
        if(!AndroidVersionRequiresExplicitNotificationPermission()){
            Log.i(TAG, "requestNotificationPermission - no need to request permission");
            return;
        }

        Log.i(TAG, "requestNotificationPermission - requesting permission now");

        Activity currentActivity = UnityPlayer.currentActivity;
        // Permission and listener must be set before the fragment is added, because its onCreate
        // reads both as soon as the transaction runs; this listener only logs the outcome.
        PermissionsFragmentListener fragmentListener = new PermissionsListener();

        UnityNotificationPermissionFragment fragment = new UnityNotificationPermissionFragment();
        fragment.setPermission(Manifest.permission.POST_NOTIFICATIONS);
        fragment.setListener(fragmentListener);

        FragmentManager fragmentManager = currentActivity.getFragmentManager();

        //Add the fragment to the stack.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Added with no container or tag: the fragment has no view and exists only to run the
        // request and receive its callback.
        transaction.add(fragment, null);
        transaction.commit();
    }

    /**
     * Ensures the channel exists on API 26+, then sets a wake-up alarm whose PendingIntent
     * broadcasts the packed Intent when due. Any error, including a null current activity, is
     * logged and swallowed.
     */
    public static void SetNotification(String customViewType, int instanceId, String notifId, final long delayMs, String title, String message, String ticker, String soundName, String largeIcon, String smallIcon, String bigImage, String channelId, String channelName, int vibr, int shouldLight, String contentImage, ArrayList<NotificationAction> actions) {
        try {
            Activity currentActivity = UnityPlayer.currentActivity;
            String pkgName = currentActivity.getBaseContext().getPackageName();
            Log.d(TAG, "sending notification " + instanceId + " - " + title + " delay " + delayMs + " - " + notifId + "- " + customViewType + "-" + pkgName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                createChannelIfNeeded(channelId, channelName, soundName, shouldLight == 1, vibr == 1);
            final AlarmManager alarmMgr = (AlarmManager) currentActivity.getSystemService(Context.ALARM_SERVICE);
            // The request code is instanceId and FLAG_UPDATE_CURRENT is set, so scheduling again
            // with the same id and view type reuses the same PendingIntent with fresh extras, and
            // AlarmManager replaces the earlier alarm instead of adding a second one.
            final PendingIntent alarmIntent = buildPendingIntent(instanceId, BuildIntent(currentActivity, customViewType, instanceId, notifId, title, message, ticker, soundName, largeIcon, smallIcon, bigImage, pkgName, channelId, vibr, shouldLight, contentImage, actions, false));
            Log.d(TAG, "sending exact");
            // Trigger time is wall-clock now plus delayMs, e.g. delayMs 60000 fires about a minute
            // later; RTC_WAKEUP wakes the device and setAndAllowWhileIdle lets the alarm fire in
            // idle mode.
            alarmMgr.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMs, alarmIntent);
        } catch (Throwable e) {
            Log.e(TAG, "Failed to setNotification", e);
        }
    }

    /**
     * Rebuilds an Intent without extras for the same receiver class; PendingIntent matching
     * ignores extras, so with the same instanceId request code it finds the scheduled
     * PendingIntent. A view type that resolves to a different receiver class than at scheduling
     * matches nothing.
     */
    public static void CancelPendingNotification(String customViewType, int instanceId) {
        Log.d(TAG, "deleting " + instanceId + ":" + customViewType);
        Activity currentActivity = UnityPlayer.currentActivity;
        AlarmManager alarmMgr = (AlarmManager) currentActivity.getSystemService(Context.ALARM_SERVICE);
        alarmMgr.cancel(buildPendingIntent(instanceId, buildIntent(currentActivity, customViewType)));
    }

    /**
     * Removes only notifications already shown; pending alarms are left in place.
     */
    public static void ClearShowingNotifications() {
        final NotificationManager notificationManager = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Acts only on API 26+ and only when id, title and description are all non-empty; otherwise it
     * logs and returns without recording the id. importance is passed straight through as a
     * NotificationManager importance level.
     */
    public static void CreateChannel(String channelId, String channelTitle, String description, int importance, String soundName, int shouldLight, int shouldVibrate) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                return;
            Context context = UnityPlayer.currentActivity.getBaseContext();
            Resources res = context.getResources();

            if (channelId == null || "".equals(channelId)) {
                Log.e(TAG, "missing channel id. cannot create");
                return;
            }
            if (channelTitle == null || "".equals(channelTitle)) {
                Log.e(TAG, "missing channel name");
                return;
            }
            if (description == null || "".equals(description)) {
                Log.e(TAG, "missing channel description");
                return;
            }
            Log.d(TAG, "creating channel" + channelId);
            // The id is recorded before the system call, so createChannelIfNeeded skips it from
            // here on even if creation below throws.
            channels.add(channelId);
            NotificationManager notificationManager = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(channelId, channelTitle, importance);
            mChannel.setDescription(description);
            String pkgName = context.getPackageName();
            if (soundName != null) {
                AudioAttributes att = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();

                if (res.getIdentifier("raw/" + soundName, null, context.getPackageName()) > 0) {
                    Log.d(TAG, "sound channel " + soundName);
                    mChannel.setSound(getRawURI(pkgName, soundName), att);
                } else {
                    Log.d(TAG, "default sound channel " + soundName);
                    mChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), att);
                }
            }
            // Sound, light and vibration settings are fixed by the first creation of a channel;
            // later calls with the same id cannot change them.
            mChannel.enableLights(shouldLight == 1);
            mChannel.setLightColor(lightColor);
            mChannel.enableVibration(shouldVibrate == 1);
            if (shouldVibrate == 1)
                mChannel.setVibrationPattern(vibrationPattern);
            notificationManager.createNotificationChannel(mChannel);
        } catch (Throwable e) {
            Log.e(TAG, "failed to create Channel", e);
        }
    }

    /**
     * Creates the channel first on API 26+ so the lookup in isNotificationChannelEnabled can find
     * it; ids already in channels are not recreated.
     */
    public static boolean areNotificationsEnabled(String channelId, String channelTitle, String soundName, int shouldVibrate, int shouldLight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            createChannelIfNeeded(channelId, channelTitle, soundName, shouldLight == 1, shouldVibrate == 1);
        return isNotificationChannelEnabled(channelId);
    }

    /**
     * Shows a confirmation dialog; only the positive button opens the settings page, while the
     * negative button shares the listener and just closes the dialog.
     */
    public static void ShowSystemSettings(final String channelId, final String title, final String message, final String okText, final String cancelText) {
        Activity currentActivity = UnityPlayer.currentActivity;

        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    UnityNotificationManager.ShowSystemSettings(channelId);
                }
            }
        };

        AlertDialog.Builder b = new AlertDialog.Builder(currentActivity, R.style.Theme_AppCompat_Dialog_Alert);
        b.setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, clickListener)
                .setNegativeButton(cancelText, clickListener)
                .show();
    }
    //endregion

    //region Helpers
    private static Intent buildIntent(Context context, String customViewType) {
        // Null or empty view types go to DefaultNotificationReceiver. Otherwise the class name is
        // built by convention, e.g. "Rich" loads com.alteza.notifications.RichReceiver; if that
        // class cannot be loaded the error is logged and the default receiver is used.
        if (customViewType == null || "".equals(customViewType)) {
            return new Intent(context, DefaultNotificationReceiver.class);
        }
        Class customReceiver = DefaultNotificationReceiver.class;
        try {
            customReceiver = Class.forName("com.alteza.notifications." + customViewType + "Receiver");
        } catch (Throwable e) {
            Log.e(TAG, "failed to create custom view " + customViewType, e);
        }

        return new Intent(context, customReceiver);
    }

    /**
     * instanceId as request code keeps notifications that share a receiver class apart, each with
     * its own PendingIntent.
     */
    private static PendingIntent buildPendingIntent(int instanceId, Intent notificationIntent) {
        return PendingIntent.getBroadcast(UnityPlayer.currentActivity.getApplicationContext(), instanceId, notificationIntent, buildPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * API 31 (S) and later require a mutability flag, so FLAG_IMMUTABLE is OR-ed in there, e.g.
     * FLAG_UPDATE_CURRENT becomes FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE; older versions get the
     * base flags unchanged.
     */
    public static int buildPendingIntentFlags(int baseFlags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Log.i(TAG, "Adding FLAG_IMMUTABLE to PendingIntent");
            return baseFlags | PendingIntent.FLAG_IMMUTABLE;
        }
        return baseFlags;
    }

    /**
     * Creates a default-importance channel the first time an id is seen in this process. The
     * description is "<id> notifications", e.g. "daily notifications" for id "daily", so
     * CreateChannel's non-empty check passes. The booleans are turned back into the 1/0 ints
     * CreateChannel expects.
     */
    private static void createChannelIfNeeded(String channelId, String channelTitle, String soundName, boolean shouldLight, boolean shouldVibrate) {
        if (channels.contains(channelId))
            return;
        channels.add(channelId);
        CreateChannel(channelId, channelTitle, channelId + " notifications", NotificationManager.IMPORTANCE_DEFAULT, soundName, shouldLight ? 1 : 0, shouldVibrate ? 1 : 0);
    }

    public static Uri getRawURI(String pkgName, String filename) {
        return Uri.parse("android.resource://" + pkgName + "/raw/" + filename);
    }

    /**
     * Below API 26 the answer is the app-wide switch alone. On API 26+ a disabled app gives false;
     * an enabled app with an empty channelId gives true; otherwise the channel must exist and not
     * have importance NONE, so a blocked or never-created channel gives false.
     */
    public static boolean isNotificationChannelEnabled(String channelId) {
        final Context context = UnityPlayer.currentActivity.getBaseContext();
        Boolean result = isNotificationsEnabled();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isNotificationsEnabled()) {
            result = true;
            if (!TextUtils.isEmpty(channelId)) {
                final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
                result = channel != null && channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
            }
        }
        return result;
    }

    public static boolean isNotificationsEnabled() {
        return NotificationManagerCompat.from(UnityPlayer.currentActivity.getBaseContext()).areNotificationsEnabled();
    }

    /**
     * On API 26+ opens the channel's settings page while app notifications are on, and the app's
     * notification page while they are off; before API 26 it opens the app details page.
     */
    public static void ShowSystemSettings(String channelId) {
        final Activity currentActivity = UnityPlayer.currentActivity;
        Intent intent = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (isNotificationsEnabled()) {
                intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, currentActivity.getPackageName())
                        .putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
            } else {
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, currentActivity.getPackageName());
            }
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", currentActivity.getPackageName(), null))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (intent != null) {
            try {
                // The wrapper logs a marker line and skips a null intent before starting the
                // activity; a missing settings screen throws here and is only logged.
                safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(currentActivity, intent);
            } catch (Throwable e) {
                Log.e(TAG, "failed to open notification settings", e);
            }
        }
    }

    /**
     * The launch getters read extras from the Intent that started the current activity; when a key
     * is absent they return null, 0 or false.
     */
    public static String getLaunchActionId() {
        return UnityPlayer.currentActivity.getIntent().getStringExtra(ACTION_ID);
    }

    public static int getLaunchInstanceId() {
        return UnityPlayer.currentActivity.getIntent().getIntExtra(INSTANCE_ID, 0);
    }

    public static boolean getLaunchWasRemote() {
        return UnityPlayer.currentActivity.getIntent().getBooleanExtra(REMOTE, false);
    }

    public static String getLaunchNotifId() {
        return UnityPlayer.currentActivity.getIntent().getStringExtra(NOTIF_ID);
    }

    /**
     * Receives the fragment's outcome and only logs it; nothing is passed back to the caller.
     */
    private static class PermissionsListener implements PermissionsFragmentListener
    {
        @Override
        public void onPermissionResult(String permission, Boolean result) {
            Log.i(TAG, "Got permission result: " + permission + ", granted = " + result);
        }

        @Override
        public void onPermissionError(String error) {
            Log.i(TAG, "Got permission error: " + error);
        }
    }
    //endregion

    //region SafeDK

    //Activity startActivity call wrapper
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity a, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        a.startActivity(intent);
    }
    //endregion
}
