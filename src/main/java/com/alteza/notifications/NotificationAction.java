package com.alteza.notifications;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An action button of a notification, passed in by the game with SetNotification. It travels in
 * the "actionsBundle" extra, and its id comes back as the launch intent's "actionId".
 */
public class NotificationAction implements Parcelable {

    private final String id;
    private final String icon;
    private final String title;

    public NotificationAction(String id, String icon, String title) {
        this.id = id;
        this.icon = icon;
        this.title = title;
    }

    protected NotificationAction(Parcel in) {
        this(in.readString(), in.readString(), in.readString());
    }

    public String getId() {
        return id;
    }

    /** Name of a drawable resource. */
    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(icon);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationAction> CREATOR = new Creator<NotificationAction>() {
        @Override
        public NotificationAction createFromParcel(Parcel in) {
            return new NotificationAction(in);
        }

        @Override
        public NotificationAction[] newArray(int size) {
            return new NotificationAction[size];
        }
    };
}
