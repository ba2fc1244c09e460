package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the push-notification client, as this app calls it. No push service is rebuilt: it
 * keeps the settings the app applies (started, open handler, display options, notifications, sound
 * and vibration on or off) and lets a caller deliver an opened notification to the registered
 * handler, as the push service would when the user opens one.
 */
public class bn {

    /** Handler of opened notifications. */
    public interface k {
        void a(av result);
    }

    /** Display options of notifications that arrive while the app is in focus. */
    public static class m {
        public static final int c = 2;
    }

    /** Start-up settings: b the open handler, g, i and j display options. */
    public static class b {
        final Context context;
        public k b;
        public boolean g;
        public boolean i;
        public int j;

        b(Context context) {
            this.context = context;
        }
    }

    private static b started;
    private static boolean notificationsEnabled = true;
    private static boolean soundEnabled = true;
    private static boolean vibrationEnabled = true;

    public static b b(Context context) {
        return new b(context);
    }

    /** Starts the client with the builder's settings. */
    public static void a(b builder) {
        started = builder;
    }

    public static void c(boolean enabled) {
        notificationsEnabled = enabled;
    }

    public static void b(boolean enabled) {
        soundEnabled = enabled;
    }

    public static void a(boolean enabled) {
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
    public static boolean openNotification(av result) {
        if (started == null || started.b == null) return false;
        started.b.a(result);
        return true;
    }
}
