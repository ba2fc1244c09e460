package com.mivorio.dev682265.app901952;

import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

final class AnalyticsPrefsListener implements Preference.OnPreferenceChangeListener {
    final PreferenceFragmentCompat fragment;

    AnalyticsPrefsListener(PreferenceFragmentCompat f) {
        fragment = f;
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
            FirebaseAnalytics firebaseAnalytics = Analytics.firebaseAnalytics;
            // Measurement ends up set to the new preference value itself, whichever branch runs.
            boolean enabled = !disableTracking;
            if (firebaseAnalytics.hasMeasurementProxy) {
                firebaseAnalytics.measurementProxy.setMeasurementEnabled(enabled);
            } else {
                firebaseAnalytics.measurementService.getMeasurement().setMeasurementEnabled(enabled);
            }
        }

        return true;
    }
}
