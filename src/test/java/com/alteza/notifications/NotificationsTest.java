/*
 * Tests the notification plug-in: alarm scheduling and posting, taps that relaunch the game,
 * channels, enabled checks, settings pages, push messages, the builder's fallbacks and the
 * permission fragment. Each test starts from a fully set-up UnityPlayerActivity and reads its
 * results back through shadows of NotificationManager and AlarmManager. AsyncTask bodies run
 * inline and the main looper is idled after each posting step, so callbacks have run before the
 * assertions. The after-hook brings the app back to the foreground, because some tests move it
 * into the background and BackgroundDetector is a shared instance.
 */
package com.alteza.notifications;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.api.internal.BackgroundDetector;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;
    private NotificationManager notificationManager;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        // Runs AsyncTask background work on the calling thread, so no result is left on a thread
        // the assertions do not wait for.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        notificationManager = activity.getSystemService(NotificationManager.class);
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
    }

    @After
    public void foreground() {
        // getInstance() returns one shared detector, so a test that signals background through
        // onTrimMemory would leave later tests seeing a hidden app; resuming the activity marks it
        // foreground again.
        BackgroundDetector.getInstance().onActivityResumed(activity);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The notification id is "notif" plus the instance id, the title and text carry that id, and
     * the ticker is "tick"; the trailing 1 and 0 ask for vibration and no lights on the channel
     * this call creates.
     */
    private void schedule(int id, String channel, ArrayList<NotificationAction> actions) {
        UnityNotificationManager.SetNotification(null, id, "notif" + id, 60000, "Title " + id, "Text " + id, "tick",
                "notification", null, "icon_notification", null, channel, "Channel " + channel, 1, 0, null, actions);
    }

    private Notification fire(int id) {
        // Fires the next scheduled alarm instead of waiting for it, and idle() lets the delivered
        // intent post; the result is null if nothing was posted under that id.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        return shadowOf(notificationManager).getNotification(id);
    }

    /** Posts what the receiver builds from a notification intent with no channel, so sound and vibration stay on it. */
    private Notification receive(Intent intent) {
        // Calls the receiver directly and skips the alarm; the notification is read back under the
        // intent's instanceId extra, or 0 if that extra is absent.
        new DefaultNotificationReceiver().onReceive(activity, intent);
        idle();
        return shadowOf(notificationManager).getNotification(intent.getIntExtra("instanceId", 0));
    }

    private Intent notificationIntent(int id, String title, String message, String smallIcon, String sound, String bigImage) {
        // Everything not under test is null or 0, so each builder test varies only the title,
        // message, small icon, sound and big image.
        return UnityNotificationManager.BuildIntent(activity, null, id, "n", title, message, null, sound, null,
                smallIcon, bigImage, activity.getPackageName(), null, 0, 0, null, null, false);
    }

    /** Sends the intent that a tap on the notification started back to the running game. */
    private void deliverStartedActivity() {
        // Under Robolectric, sending a PendingIntent only records the started activity; handing it
        // to controller.newIntent delivers it to the running activity, and only then do the
        // getLaunch values reflect it.
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        controller.newIntent(started);
    }

    @Test
    public void initAndDeviceTokenReachTheGame() {
        UnityNotificationManager.Init("api-key", "app-id", "1234");
        // The second Init shows that a repeated call does not stop the token from arriving once
        // RequestDeviceToken has run and the looper is idled.
        UnityNotificationManager.Init("api-key", "app-id", "1234");
        UnityNotificationManager.RequestDeviceToken();
        idle();
        String token = UnityNotificationManager.getDeviceToken();
        assertTrue(token, token.startsWith("1234:"));
        // Only the last sent message is checked, so earlier messages from other calls do not
        // affect the result.
        String[] sent = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        assertArrayEquals(new String[]{"NotificationPlatform", "OnReceivedToken", token}, sent);
    }

    @Test
    public void permissionRequestAsksForPostNotificationsAndRemovesItself() {
        UnityNotificationManager.RequestNotificationPermission();
        idle();
        List<Fragment> fragments = activity.getFragmentManager().getFragments();
        // After idle() exactly one headless fragment is attached, and the system permission
        // request it started shows up as an activity started for result.
        assertEquals(1, fragments.size());
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // Delivering the grant straight to the fragment with request code 1 must make it remove
        // itself once the looper is idled.
        fragments.get(0).onRequestPermissionsResult(1, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(activity.getFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void scheduledNotificationIsPostedAndItsTapsOpenTheGame() throws Exception {
        ArrayList<NotificationAction> actions = new ArrayList<>();
        actions.add(new NotificationAction("accept", "icon_notification", "Accept"));
        schedule(41, "jobs", actions);
        Notification notification = fire(41);
        assertEquals("Title 41", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text 41", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("tick", notification.tickerText.toString());
        assertEquals("jobs", notification.getChannelId());
        assertEquals("Accept", notification.actions[0].title.toString());

        // Sending contentIntent works like a tap on the notification body: the launch shows
        // instance 41, notification id "notif41", a local notification and no action id.
        notification.contentIntent.send();
        deliverStartedActivity();
        assertEquals(41, UnityNotificationManager.getLaunchInstanceId());
        assertEquals("notif41", UnityNotificationManager.getLaunchNotifId());
        assertFalse(UnityNotificationManager.getLaunchWasRemote());
        assertNull(UnityNotificationManager.getLaunchActionId());

        // The action button's intent relaunches the game with the action's id "accept" and the
        // same instance id.
        notification.actions[0].actionIntent.send();
        deliverStartedActivity();
        assertEquals("accept", UnityNotificationManager.getLaunchActionId());
        assertEquals(41, UnityNotificationManager.getLaunchInstanceId());
    }

    @Test
    public void setNotificationChannelGetsTheVibrationAndLightsAskedFor() {
        schedule(42, "vibrate-only", null);
        NotificationChannel channel = notificationManager.getNotificationChannel("vibrate-only");
        // The 1 and 0 passed by schedule come out as a channel that vibrates and shows no lights.
        assertTrue(channel.shouldVibrate());
        assertFalse(channel.shouldShowLights());
    }

    @Test
    public void cancelPendingNotificationRemovesTheAlarm() {
        schedule(61, "cancel", null);
        // Each scheduled notification holds one alarm, and cancelling with the same id 61 must
        // remove it.
        assertEquals(1, alarms.getScheduledAlarms().size());
        UnityNotificationManager.CancelPendingNotification(null, 61);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void clearShowingNotificationsRemovesThemFromTheScreen() {
        schedule(71, "clear", null);
        assertNotNull(fire(71));
        UnityNotificationManager.ClearShowingNotifications();
        // size() counts the notifications still posted, so 0 means the one fired above was taken
        // down.
        assertEquals(0, shadowOf(notificationManager).size());
    }

    @Test
    public void createChannelSetsSoundLightsAndVibrationAndRefusesMissingFields() {
        UnityNotificationManager.CreateChannel("c8", "Eight", "Channel eight", NotificationManager.IMPORTANCE_HIGH, "notification", 1, 1);
        NotificationChannel channel = notificationManager.getNotificationChannel("c8");
        assertEquals("Channel eight", channel.getDescription());
        assertTrue(channel.shouldShowLights());
        assertTrue(channel.shouldVibrate());
        // A known raw resource name becomes an android.resource URI under the app's package, while
        // the unknown name "missing" falls back to the system default notification sound.
        assertEquals("android.resource://com.alteza.beatstar/raw/notification", channel.getSound().toString());
        UnityNotificationManager.CreateChannel("c8-unknown-sound", "Eight", "d", NotificationManager.IMPORTANCE_LOW, "missing", 0, 0);
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI,
                notificationManager.getNotificationChannel("c8-unknown-sound").getSound());

        // An empty id, an empty name or a null description each stop a channel from being created,
        // so of the five calls only c8 and c8-unknown-sound exist, hence 2.
        UnityNotificationManager.CreateChannel("", "Name", "Description", NotificationManager.IMPORTANCE_HIGH, null, 0, 0);
        UnityNotificationManager.CreateChannel("c8-no-name", "", "Description", NotificationManager.IMPORTANCE_HIGH, null, 0, 0);
        UnityNotificationManager.CreateChannel("c8-no-description", "Name", null, NotificationManager.IMPORTANCE_HIGH, null, 0, 0);
        assertEquals(2, notificationManager.getNotificationChannels().size());
    }

    @Test
    public void enabledChecksFollowTheAppAndTheChannel() {
        // c9 does not exist yet, so this call creates it with lights from the last argument 1, and
        // it returns true because the app's notifications are on.
        assertTrue(UnityNotificationManager.areNotificationsEnabled("c9", "Nine", null, 0, 1));
        assertTrue(notificationManager.getNotificationChannel("c9").shouldShowLights());
        // A channel that was never created counts as disabled, and so does one created at
        // IMPORTANCE_NONE.
        assertFalse(UnityNotificationManager.isNotificationChannelEnabled("never-created"));
        UnityNotificationManager.CreateChannel("c9-off", "Off", "Off", NotificationManager.IMPORTANCE_NONE, null, 0, 0);
        assertFalse(UnityNotificationManager.isNotificationChannelEnabled("c9-off"));

        // With the app-wide switch off, even the existing c9 reports disabled.
        shadowOf(notificationManager).setNotificationsEnabled(false);
        assertFalse(UnityNotificationManager.isNotificationsEnabled());
        assertFalse(UnityNotificationManager.isNotificationChannelEnabled("c9"));
    }

    @Test
    public void showSystemSettingsOpensTheChannelOrTheAppPage() {
        // While notifications are on, the channel's own settings page opens; with the app-wide
        // switch off, the app's notification page opens instead.
        UnityNotificationManager.ShowSystemSettings("c10");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, page.getAction());
        assertEquals("c10", page.getStringExtra(Settings.EXTRA_CHANNEL_ID));

        shadowOf(notificationManager).setNotificationsEnabled(false);
        UnityNotificationManager.ShowSystemSettings("c10");
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void settingsDialogOkOpensTheChannelPageAndCancelNothing() {
        // The five-argument form shows a dialog first; idle() is needed both to show the dialog
        // and to handle the click, after which Cancel starts no activity and OK opens the channel
        // settings page.
        UnityNotificationManager.ShowSystemSettings("c10", "Notifications", "Turn them on?", "OK", "Cancel");
        idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        UnityNotificationManager.ShowSystemSettings("c10", "Notifications", "Turn them on?", "OK", "Cancel");
        idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, page.getAction());
    }

    private Notification pushInBackground(String... pairs) {
        // The arguments are read as alternating key and value extras; lastInstanceId is read
        // before the service runs, and the test expects the push to be posted under that id.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (int i = 0; i < pairs.length; i += 2)
            push.putExtra(pairs[i], pairs[i + 1]);
        int id = SAFirebaseMessagingService.lastInstanceId;
        // create() followed by startCommand delivers the intent to the messaging service as an
        // incoming push, with start id 1.
        Robolectric.buildService(SAFirebaseMessagingService.class, push).create().startCommand(0, 1);
        idle();
        return shadowOf(notificationManager).getNotification(id);
    }

    @Test
    public void backgroundPushBecomesARemoteNotificationAndNewTokenIsKept() throws Exception {
        // TRIM_MEMORY_UI_HIDDEN tells the shared detector that the UI is hidden, so the push that
        // follows is handled as a background push.
        BackgroundDetector.getInstance().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        Notification notification = pushInBackground("title", "Pushed", "message", "Hello", "notificationId", "p1");
        assertEquals("Pushed", notification.extras.getString(Notification.EXTRA_TITLE));
        // Without a vibration key the notification gets a vibration pattern; pushRules shows that
        // "false" leaves it null.
        assertNotNull(notification.vibrate);
        notification.contentIntent.send();
        deliverStartedActivity();
        assertTrue(UnityNotificationManager.getLaunchWasRemote());
        assertEquals("p1", UnityNotificationManager.getLaunchNotifId());

        // A new-token intent with a "token" extra must update the device token at once, with no
        // idle() in between.
        Intent newToken = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "fresh-token");
        Robolectric.buildService(SAFirebaseMessagingService.class, newToken).create().startCommand(0, 2);
        assertEquals("fresh-token", UnityNotificationManager.getDeviceToken());
    }

    @Test
    public void pushRules() {
        // While the app is in the foreground a push posts no notification, so the lookup gives
        // null.
        assertNull(pushInBackground("title", "Foreground", "message", "Dropped"));
        BackgroundDetector.getInstance().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertNull(pushInBackground("title", "Quiet", "message", "No buzz", "vibration", "false").vibrate);
    }

    @Test
    public void builderPostsNothingWithoutTitleOrMessageOrWithABadColour() {
        // A null title, an empty message, or the colour "#12" each mean nothing is posted, while
        // the six-digit "#112233" gives colour 0xFF112233 with the alpha byte set to FF.
        assertNull(receive(notificationIntent(1, null, "m", null, null, null)));
        assertNull(receive(notificationIntent(2, "t", "", null, null, null)));
        assertNull(receive(notificationIntent(3, "t", "m", null, null, null).putExtra("bgColor", "#12")));
        assertEquals(0xFF112233, receive(notificationIntent(4, "t", "m", null, null, null).putExtra("bgColor", "#112233")).color);
    }

    @Test
    public void builderFallsBackToAppIconAndDefaultSound() {
        // Unknown icon and sound names fall back to the app icon and the system default sound; the
        // known names give the icon_notification drawable and a raw-resource URI.
        Notification unknown = receive(notificationIntent(5, "t", "m", "no_such_icon", "no_such_sound", null));
        assertEquals(com.alteza.beatstarandroidresources.R.drawable.app_icon, unknown.getSmallIcon().getResId());
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, unknown.sound);
        Notification known = receive(notificationIntent(6, "t", "m", "icon_notification", "notification", null));
        assertEquals(com.alteza.beatstarandroidresources.R.drawable.icon_notification, known.getSmallIcon().getResId());
        assertEquals("android.resource://com.alteza.beatstar/raw/notification", known.sound.toString());
    }

    @Test
    public void builderShowsABigPictureFromADrawableName() {
        // A big image naming an existing drawable selects BigPictureStyle, while an unknown name
        // leaves the notification with no style template.
        Notification notification = receive(notificationIntent(7, "t", "m", null, null, "ic_background"));
        assertEquals("android.app.Notification$BigPictureStyle", notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertNull(receive(notificationIntent(8, "t", "m", null, null, "no_such_picture")).extras.getString(Notification.EXTRA_TEMPLATE));
    }

    /** Records what the permission fragment reports. */
    private final List<String> reported = new ArrayList<>();

    /**
     * The listener records each outcome as "permission=result" or as "error", and idle() after
     * commit() is what actually attaches the fragment and runs its start-up.
     */
    private UnityNotificationPermissionFragment addFragment(String permission) {
        UnityNotificationPermissionFragment fragment = new UnityNotificationPermissionFragment();
        fragment.setPermission(permission);
        fragment.setListener(new PermissionsFragmentListener() {
            @Override
            public void onPermissionResult(String action, Boolean result) {
                reported.add(action + "=" + result);
            }

            @Override
            public void onPermissionError(String error) {
                reported.add("error");
            }
        });
        activity.getFragmentManager().beginTransaction().add(fragment, null).commit();
        idle();
        return fragment;
    }

    @Test
    public void permissionFragmentReportsGrantDenialAndErrorAndRemovesItself() {
        String permission = Manifest.permission.POST_NOTIFICATIONS;
        // A null permission reports an error, a denial reports false, and an already granted
        // permission reports true without any result call; after each one the fragment removes
        // itself, and the final list checks that order.
        addFragment(null);
        idle();
        assertTrue(activity.getFragmentManager().getFragments().isEmpty());
        UnityNotificationPermissionFragment fragment = addFragment(permission);
        fragment.onRequestPermissionsResult(1, new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(activity.getFragmentManager().getFragments().isEmpty());
        shadowOf(activity.getApplication()).grantPermissions(permission);
        addFragment(permission);
        idle();
        assertTrue(activity.getFragmentManager().getFragments().isEmpty());
        assertEquals(Arrays.asList("error", permission + "=false", permission + "=true"), reported);
    }
}
