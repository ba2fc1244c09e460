package com.onesignal;

/** Stand-in for the push-notification client's notification payload: its launch URL. */
public class OSNotificationPayload {
    public String launchURL;
}
