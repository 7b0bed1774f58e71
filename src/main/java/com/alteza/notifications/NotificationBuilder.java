/*
 * Builds and posts a notification from an intent's extras as an AsyncTask. doInBackground reads
 * the extras and checks the required title, message and small icon. It may also download a big
 * picture, attaches launch and action PendingIntents, and lets an optional CustomView adjust the
 * builder; any exception there yields null. onPostExecute then posts a non-null result under the
 * instanceId extra, so a later notification with the same id replaces the earlier one.
 */
package com.alteza.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class NotificationBuilder extends AsyncTask<Void, Void, Notification> {

    private Context context;
    private Intent intent;
    private Exception exception;
    private CustomView customview;

    public NotificationBuilder(Context context, Intent intent)
    {
        this(context, intent, null);
    }

    public NotificationBuilder(Context context, Intent intent, CustomView customview) {
        this.context = context;
        this.intent = intent;
        this.customview = customview;
    }


    /**
     * Each action gets a fresh request code from the shared actionId counter. The actions' intents
     * differ only in extras, so without distinct codes they would share one PendingIntent.
     * FLAG_CANCEL_CURRENT drops any earlier one with the same code.
     */
    private PendingIntent buildActionIntent(int instanceId, String notifId, boolean isRemote, NotificationAction action){
        Intent intent = createLaunchIntent(context, instanceId, notifId, isRemote, action);
        int fid = UnityNotificationManager.actionId.incrementAndGet();
        int pendingFlags = UnityNotificationManager.buildPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT);
        return PendingIntent.getActivity(context, fid, intent, pendingFlags);
    }

    /**
     * Returns null for a null or empty name, a failed download or an unknown drawable. Names
     * starting with http, which also covers https, are fetched over the network. Anything else is
     * looked up as a drawable of this package, where id 0 means not found.
     */
    private Bitmap loadBitMap(String bigImageValue){
        Bitmap bm = null;
        Resources res = context.getResources();
        if (bigImageValue != null && !"".equals(bigImageValue)) {
            if (bigImageValue.startsWith("http")) {
                bm = downloadBitmap(bigImageValue);
            } else {
                int resourceId = res.getIdentifier(bigImageValue, "drawable", context.getPackageName());
                if (resourceId != 0) {
                    bm = BitmapFactory.decodeResource(context.getResources(), resourceId);
                }
            }
        }
        return bm;
    }

    public Intent createLaunchIntent(Context context, int instanceId, String notifId, boolean isRemote, NotificationAction action){
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Clearing the package leaves only the component from the launch intent to select the
        // activity.
        launch.setPackage(null);
        // CLEAR_TOP with SINGLE_TOP brings back an existing instance of the launch activity,
        // finishing those above it, and hands it the intent instead of creating a new one.
        launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // These extras let the launched activity tell which notification was tapped, and, with
        // actionId, which button.
        launch.putExtra("instanceId", instanceId);
        launch.putExtra("notifId", notifId);
        launch.putExtra("remote", isRemote);

        if(action != null)
            launch.putExtra("actionId", action.getId());

        return launch;
    }

    /***** Get Image Resource from URL (Start) *****/
    public Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            Log.d("UnityNotifManager", "loading " + url );
            // try-with-resources closes the stream. Any exception, including a bad URL, leaves
            // bitmap null, and decodeStream also gives null for data it cannot decode.
            try (InputStream is = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(is);
            }
        } catch (Exception e) { // Catch the download exception
            Log.e("UnityNotifManager", "Error loading " + url, e);
            e.printStackTrace();
        }
        return bitmap;
    }
    /***** Get Image Resource from URL (End) *****/

    @Override
    protected Notification doInBackground(Void... arg0)
    {
        try {
            int instanceId = this.intent.getIntExtra("instanceId", 0);
            String ticker = this.intent.getStringExtra("ticker");
            String title = this.intent.getStringExtra("title");
            String notifId = this.intent.getStringExtra("notifId");
            boolean isRemote = this.intent.getBooleanExtra("remote", false);
            Log.d("UnityNotifManager", "received " + instanceId + " - " + title + " - " + notifId);
            String message = this.intent.getStringExtra("message");
            String smallIcon = this.intent.getStringExtra("s_icon");
            String largeIcon = this.intent.getStringExtra("l_icon");
            String bigImage = this.intent.getStringExtra("c_image");
            bigImage = this.intent.getStringExtra("b_image");
            String color = this.intent.getStringExtra("bgColor");
            String packageName = this.intent.getStringExtra("bundle");
            String soundName = this.intent.getStringExtra("soundName");
            String channel = this.intent.getStringExtra("channel");
            Bundle actionsBundle = this.intent.getBundleExtra("actionsBundle");
            boolean vibrate = this.intent.getBooleanExtra("vibr", false);
            boolean lights = this.intent.getBooleanExtra("lights", false);

            //Custom creation
            ArrayList<NotificationAction> actions = null;
            // Actions arrive as a parcelable list under the actions key; without that key no
            // buttons are added.
            if(actionsBundle != null && actionsBundle.containsKey("actions"))
                actions = actionsBundle.getParcelableArrayList("actions");

            Resources res = this.context.getResources();

            // build notification
            Intent launch = createLaunchIntent(context, instanceId, notifId, isRemote, null);

            // pending intent
            int pendingIntentFlags = UnityNotificationManager.buildPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT);
            // The instanceId is the request code. FLAG_UPDATE_CURRENT refreshes the extras of a
            // PendingIntent already held under that code, so a reused id opens with the latest
            // extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, instanceId, launch, pendingIntentFlags);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, channel);

            // These checks come after the builder is made but before anything is posted. A throw
            // lands in the catch below, which returns null, so nothing is shown.
            if(title == null || "".equals(title))
                throw new IllegalArgumentException("No valid tite");
            if(message == null || "".equals(message))
                throw new IllegalArgumentException("No valid message");

            builder.setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(message);

            // A value such as #FF8800 is parsed. A malformed string makes parseColor throw, which
            // drops the whole notification through the catch.
            if(color != null && !"".equals(color))
                builder.setColor(Color.parseColor(color));

            if (null != ticker && ticker.length() > 0)
                builder.setTicker(ticker);

            int iSmallIcon = 0;

            // An unknown icon name is only logged. The lookup then falls back to the app_icon
            // drawable, and if that is also missing the notification is rejected.
            if (null != smallIcon && smallIcon.length() > 0) {
                iSmallIcon = res.getIdentifier(smallIcon, "drawable", this.context.getPackageName());
                if (iSmallIcon == 0) {
                    Log.e("UnityNotifManager", "the small icon is not valid: " + smallIcon);
                }
            }

            // if the notification wasn't set up correctly, check to see if there is a default small icon
            if (iSmallIcon == 0)
                iSmallIcon = res.getIdentifier("app_icon", "drawable", this.context.getPackageName());

            if(iSmallIcon > 0)
                builder.setSmallIcon(iSmallIcon);
            else
                throw new IllegalArgumentException("No valid small icon");

            // A large icon name that is not found is ignored rather than rejected.
            if (null != largeIcon && largeIcon.length() > 0) {
                int id = res.getIdentifier(largeIcon, "drawable", this.context.getPackageName());
                if (id > 0)
                    builder.setLargeIcon(BitmapFactory.decodeResource(res, id));
            }


            //big Picture Style
            Bitmap bitMap = loadBitMap(bigImage);

            // With a picture, the expanded style repeats the title and message above it.
            if(bitMap != null) {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.setBigContentTitle(title)
                        .setSummaryText(message);
                bigPictureStyle.bigPicture(bitMap);
                builder.setStyle(bigPictureStyle);
            }

            if (null != soundName && soundName.length() > 0) {
                // The type is given inside the name as raw/, so the type argument is null. A
                // missing resource falls back to the default notification sound, while an empty
                // sound name sets no sound at all.
                int iSound = res.getIdentifier("raw/" + soundName, null, this.context.getPackageName());

                if (iSound > 0) {
                    Log.d("UnityNotifManager", "playing sound");
                    builder.setSound(UnityNotificationManager.getRawURI(packageName, soundName));
                }
                else {
                    Log.d("UnityNotifManager", "playing default sound");
                    builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                }
            }

            if (vibrate)
                builder.setVibrate(UnityNotificationManager.vibrationPattern);

            // Lights blink in the shared light color, 3000 ms on and 3000 ms off.
            if (lights)
                builder.setLights(UnityNotificationManager.lightColor , 3000, 3000);

            //Actions Button
            if(actions != null){
                for(int i = 0; i< actions.size(); i++){
                    NotificationAction action = actions.get(i);
                    // Without an icon name, or if the name is not found, the button's icon id
                    // stays 0.
                    int iconResId = 0;
                    if(action.getIcon() != null && action.getIcon().length() > 0)
                        iconResId = res.getIdentifier(action.getIcon(), "drawable", this.context.getPackageName());

                    builder.addAction(iconResId,
                            action.getTitle(),
                            buildActionIntent(instanceId, notifId, isRemote, action)
                    );
                }
            }

            // Runs last so that a custom view can override anything set above.
            if(customview != null)
                customview.SetCustomView(context, intent, builder);

            return builder.build();

        }
        catch (Exception e) {
            this.exception = e;
            Log.w("UnityNotifManager", "Failed to show notification", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Notification notification)
    {
        // The id defaults to 0 when the extra is missing, so all such notifications replace each
        // other.
        int instanceId = this.intent.getIntExtra("instanceId", 0);

        if (null != notification) {
            Log.d("UnityNotifManager", "showing notification " + instanceId);
            NotificationManager notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(instanceId, notification);
        }
        else {
            Log.d("UnityNotifManager", "no notification to view");
        }
    }
}
