package com.mivorio.dev682265.app901952;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent open(String launchUrl, boolean shownInFocus) {
        assertTrue(OneSignal.openNotification(new OSNotificationOpenResult(launchUrl, shownInFocus)));
        // getNextStartedActivity removes the intent it returns, so each open() sees only what that
        // one call started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedNotificationStartsItsIntent() {
        Intent web = open("https://example.org/news", false);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.org/news", web.getDataString());
        // The new-task flag is needed because the intent is started from the application rather
        // than from an activity.
        assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        assertEquals(Custompage793749.class.getName(), open("mivorio://Custompage793749", false).getComponent().getClassName());
        // either case names the screen
        assertEquals(Rss_1615527580_c5c9302268.class.getName(), open("mivorio://rss_1615527580_C5C9302268", false).getComponent().getClassName());

        // A notification with no launch URL opens the same screen as an unknown one.
        assertEquals(Rss_1607970336_ec7d292bf9.class.getName(), open(null, false).getComponent().getClassName());
    }

    @Test
    public void unknownScreenOpensLauncherUnlessShownInFocus() {
        assertEquals(Rss_1607970336_ec7d292bf9.class.getName(), open("mivorio://NoSuchScreen", false).getComponent().getClassName());
        // When the notification was shown in focus, an unknown screen starts nothing, so the next
        // started activity is null.
        assertNull(open("mivorio://NoSuchScreen", true));
        assertNull(open("", true));
    }

    private PreferenceFragment settings() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings fragment is expected to sit in the activity's content container.
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private void click(PreferenceFragment fragment, String key) {
        SwitchPreference preference = (SwitchPreference) fragment.findPreference(key);
        // Passing the preference screen to performClick toggles the switch and runs its change
        // listeners; the looper is then idled so that any posted work runs too.
        preference.performClick(fragment.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void analyticsSwitchTurnsMeasurementOffAndOn() {
        PreferenceFragment fragment = settings();
        // Measurement starts enabled. Two clicks bring it back to that state, so the test ends
        // with the setting as it found it.
        assertTrue(Analytics.firebaseAnalytics.isMeasurementEnabled());
        click(fragment, "analytics_enabled");
        assertFalse(Analytics.firebaseAnalytics.isMeasurementEnabled());
        click(fragment, "analytics_enabled");
        assertTrue(Analytics.firebaseAnalytics.isMeasurementEnabled());
    }

    @Test
    public void notificationSwitchesReachThePushClient() {
        PreferenceFragment fragment = settings();
        click(fragment, "notification_enabled");
        assertFalse(OneSignal.isNotificationsEnabled());
        // Sound and vibration are switched off after notifications were turned off, and the last
        // click turns only notifications back on.
        click(fragment, "notification_sound");
        assertFalse(OneSignal.isSoundEnabled());
        click(fragment, "notification_vibrate");
        assertFalse(OneSignal.isVibrationEnabled());
        click(fragment, "notification_enabled");
        assertTrue(OneSignal.isNotificationsEnabled());
    }

    @Test
    public void settingsOpenFromTheMenus() {
        Custompage793749 page = Robolectric.buildActivity(Custompage793749.class).setup().get();
        // Picks the settings item from the page's options menu.
        shadowOf(page).clickMenuItem(R.id.settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
