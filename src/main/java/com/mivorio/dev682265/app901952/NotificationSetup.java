package com.mivorio.dev682265.app901952;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

public final class NotificationSetup {

    /**
     * Set by init; every activity start in the open handler goes through it, so init must run
     * before any notification is opened.
     */
    private static Context appContext;
    /**
     * Kept in a static field because SharedPreferences holds its change listeners only weakly; a
     * listener kept only in a local variable could be garbage-collected and stop firing.
     */
    private static SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    @SuppressWarnings("Convert2MethodRef")
    private final static OneSignal.NotificationOpenedHandler notificationHandler = new OneSignal.NotificationOpenedHandler() {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            // Without a notification or payload, the URL handling is skipped entirely.
            if ((result.notification != null) && (result.notification.payload != null)) {
                String launchUrl = result.notification.payload.launchURL;

                if ((launchUrl != null) && !launchUrl.isEmpty()) {
                    if (launchUrl.startsWith("http")) { // Web link. Open default browser to the target
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(launchUrl));
                        // NEW_TASK is needed because the stored context need not be an activity;
                        // CLEAR_TASK starts the viewer in a fresh task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        appContext.startActivity(intent);
                        return;
                    }
                    else if (launchUrl.startsWith("mivorio://")) { // Link to another activity
                        String activityName = launchUrl.split("://")[1];
                        // An unmatched name comes back as an empty string, which loadClass cannot
                        // load; the catch below swallows that, and control reaches the launcher
                        // fallback.
                        String className = resolveActivityClass(appContext, activityName);

                        Class<?> clazz;
                        try {
                            clazz = appContext.getClassLoader().loadClass(className);

                            // Only Activity subclasses are started; any other class falls through
                            // to the launcher fallback.
                            if (Activity.class.isAssignableFrom(clazz)) {
                                Intent intent = new Intent(appContext, clazz);
                                // REORDER_TO_FRONT brings an existing instance of the activity
                                // forward instead of stacking a new copy.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                appContext.startActivity(intent);
                                return;
                            }
                        }
                        catch (Throwable ignore) {}
                    }
                }
            }

            // Otherwise open the app's launcher activity
            if (!result.notification.isAppInFocus) {
                // getLaunchIntentForPackage returns null when the package has no launcher
                // activity, so the start is skipped in that case.
                final Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    appContext.startActivity(intent);
                }
            }
        }
    };

    /**
     * Compares activityName, ignoring case, with each class name in the resource arrays and
     * returns the first match prefixed with the package name. The entry's own spelling is used;
     * e.g. settingsactivity matching entry SettingsActivity in package p gives p.SettingsActivity.
     */
    static String resolveActivityClass(Context context, String activityName) {
        // Arrays are searched in this order, and the first match across them wins.
        int[] arrayResIds = {R.array.activity_000_classes};

        for (int arrayResId : arrayResIds) {
            String[] list = context.getResources().getStringArray(arrayResId);
            for (String className : list) {
                if (className.equalsIgnoreCase(activityName)) {
                    return context.getPackageName() + "." + className;
                }
            }
        }

        return "";
    }

    /**
     * The context is stored before OneSignal starts, so the handler has a context to use for any
     * open event that OneSignal delivers.
     */
    public static void init(Context context) {
        appContext = context;
        OneSignal.Builder builder = OneSignal.startInit(context);
        builder.setNotificationOpenedHandler(notificationHandler);
        // Notifications that arrive while the app is in focus still appear as regular
        // notifications.
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        // Drops the subscription when the user turns off notifications for the app in system
        // settings.
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Applied once now, so OneSignal matches the stored preferences before any change arrives.
        applySettings(sharedPreferences);

        // Any key change re-applies all three settings; the changed key is not checked.
        preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                applySettings(sharedPreferences);
            }
        };
        sharedPreferences.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    private static void applySettings(SharedPreferences sharedPreferences) {
        // Each setting defaults to true, so a user who never changed them gets notifications with
        // sound and vibration.
        boolean enableNotifications = sharedPreferences.getBoolean("notification_enabled", true);
        boolean enableSound = sharedPreferences.getBoolean("notification_sound", true);
        boolean enableVibration = sharedPreferences.getBoolean("notification_vibrate", true);

        OneSignal.setSubscription(enableNotifications);
        OneSignal.enableSound(enableSound);
        OneSignal.enableVibrate(enableVibration);
    }
}
