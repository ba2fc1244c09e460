package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the push-notification client, as this app calls it. No push service is rebuilt: it
 * keeps the settings the app applies (started, open handler, display options, notifications, sound
 * and vibration on or off) and lets a caller deliver an opened notification to the registered
 * handler, as the push service would when the user opens one.
 */
public class OneSignal {

    /** Handler of opened notifications. */
    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    /** How a notification that arrives while the app is in focus is shown. */
    public enum OSInFocusDisplayOption {
        Notification
    }

    /** Start-up settings; init() starts the client with them. */
    public static class Builder {
        NotificationOpenedHandler mNotificationOpenedHandler;
        boolean mUnsubscribeWhenNotificationsAreDisabled;
        OSInFocusDisplayOption mDisplayOption;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            mNotificationOpenedHandler = handler;
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            mDisplayOption = displayOption;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            mUnsubscribeWhenNotificationsAreDisabled = set;
            return this;
        }

        public void init() {
            started = this;
        }
    }

    private static Builder started;
    private static boolean notificationsEnabled = true;
    private static boolean soundEnabled = true;
    private static boolean vibrationEnabled = true;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void setSubscription(boolean enabled) {
        notificationsEnabled = enabled;
    }

    public static void enableSound(boolean enabled) {
        soundEnabled = enabled;
    }

    public static void enableVibrate(boolean enabled) {
        vibrationEnabled = enabled;
    }

    public static boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public static boolean isSoundEnabled() {
        return soundEnabled;
    }

    public static boolean isVibrationEnabled() {
        return vibrationEnabled;
    }

    /** Delivers an opened notification to the started client's handler; false when none is there. */
    public static boolean openNotification(OSNotificationOpenResult result) {
        if (started == null || started.mNotificationOpenedHandler == null) return false;
        started.mNotificationOpenedHandler.notificationOpened(result);
        return true;
    }
}
