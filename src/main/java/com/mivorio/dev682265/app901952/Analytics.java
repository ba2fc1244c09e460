package com.mivorio.dev682265.app901952;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's analytics: the client made at start, with measurement as the settings' analytics switch
 * left it, and the events the screens log.
 */
public final class Analytics {
    static FirebaseAnalytics firebaseAnalytics;

    public static void init(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setAnalyticsCollectionEnabled(PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(SettingsActivity.ANALYTICS_KEY, true));
    }

    public static void logEvent(String category, String action) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("category", category);
            params.putString("action", action);
            firebaseAnalytics.logEvent("app_event", params);
        }
    }
}
