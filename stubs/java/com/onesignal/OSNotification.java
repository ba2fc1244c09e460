package com.onesignal;

/** Stand-in for the push-notification client's notification: whether the app was in focus, and its payload. */
public class OSNotification {
    public boolean isAppInFocus;
    public OSNotificationPayload payload;
}
