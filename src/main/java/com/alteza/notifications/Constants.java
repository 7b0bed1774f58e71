/*
 * Holds the names, not ids, of drawable resources for a notification button and its large and
 * collapsed backgrounds.
 */
package com.alteza.notifications;

public class Constants {
    public static final String drawable_notification_button = "rich_notification_button";
    public static final String drawable_notification_background_large = "rich_notification_background_large";
    public static final String drawable_notification_background_collapsed = "rich_notification_background_collapsed";
}
