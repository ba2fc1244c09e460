/*
 * Handles changes to a Boolean analytics preference, where true means tracking is enabled. It logs
 * the change as an Analytics event. When Analytics.firebaseAnalytics is set, it also passes the
 * enabled state to Firebase collection.
 */
package com.mivorio.dev682265.app901952;

import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

final class AnalyticsPrefsListener implements Preference.OnPreferenceChangeListener {
    final PreferenceFragmentCompat fragment;

    AnalyticsPrefsListener(PreferenceFragmentCompat fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Object newValue) {
        // A non-Boolean value throws ClassCastException, and null throws NullPointerException.
        boolean disableTracking = !(Boolean)newValue;

        fragment.getActivity();

        // Log
        Analytics.logEvent("Analytics", disableTracking ? "Disabled in Prefs" : "Enabled in Prefs");

        // Notify Firebase of the new setting
        if (Analytics.firebaseAnalytics != null) {
            Analytics.firebaseAnalytics.setAnalyticsCollectionEnabled(!disableTracking);
        }

        // Returning true lets the preference keep the new value.
        return true;
    }
}
