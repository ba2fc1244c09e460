package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the analytics client: keeps whether collection is on. Events are not sent anywhere.
 */
public class FirebaseAnalytics {
    private boolean enabled = true;

    /** The app keeps the one it gets at start. */
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isMeasurementEnabled() {
        return enabled;
    }

    /** Events go nowhere in this stand-in. */
    public void logEvent(String name, Bundle params) {
    }
}
