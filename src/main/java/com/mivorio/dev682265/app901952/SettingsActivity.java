/*
 * Shows the settings screen: the activity places one SettingsFragment in its content area, and the
 * fragment builds its preferences from R.xml.preferences and passes each new value of the
 * analytics switch to an AnalyticsPrefsListener made for that fragment.
 */
package com.mivorio.dev682265.app901952;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

/**
 * The settings screen: the notification switches, which NotificationSetup applies when they change,
 * and the analytics switch, whose changes go to AnalyticsPrefsListener.
 */
public class SettingsActivity extends Activity {
    static final String ANALYTICS_KEY = "analytics_enabled";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a first start; a non-null state means the activity is being recreated, so no new
        // fragment is put in.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
            final AnalyticsPrefsListener analyticsListener = new AnalyticsPrefsListener(this);
            // The listener's boolean result is returned to the preference and decides whether the
            // new value is stored.
            findPreference(ANALYTICS_KEY).setOnPreferenceChangeListener((preference, newValue) -> analyticsListener.onPreferenceChange(newValue));
        }
    }
}
