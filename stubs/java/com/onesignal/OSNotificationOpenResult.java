package com.onesignal;

/**
 * Stand-in for the push-notification client's opened-notification result.
 */
public class OSNotificationOpenResult {
    public OSNotification notification;

    /** An opened notification with this launch URL (or none), shown in focus or not. */
    public OSNotificationOpenResult(String launchUrl, boolean shownInFocus) {
        notification = new OSNotification();
        notification.isAppInFocus = shownInFocus;
        notification.payload = new OSNotificationPayload();
        notification.payload.launchURL = launchUrl;
    }
}
