package com.onesignal;

/**
 * Stand-in for the push-notification client's opened-notification result: a is the notification.
 */
public class av {

    /** A notification: a = it was shown while the app was in focus, d = its payload. */
    public static class Notification {
        public boolean a;
        public Payload d;
    }

    /** A notification's payload: k = its launch URL. */
    public static class Payload {
        public String k;
    }

    public Notification a;

    /** An opened notification with this launch URL (or none), shown in focus or not. */
    public av(String launchUrl, boolean shownInFocus) {
        a = new Notification();
        a.a = shownInFocus;
        a.d = new Payload();
        a.d.k = launchUrl;
    }
}
