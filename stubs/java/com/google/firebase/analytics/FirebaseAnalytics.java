package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the analytics client: keeps whether measurement is on, through either of the two
 * paths this app uses (b.setMeasurementEnabled when c is set, else a.d().a(enabled)). Events are
 * not sent anywhere.
 */
public class FirebaseAnalytics {

    public static class Measurement {
        private boolean enabled = true;

        public void setMeasurementEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /** The same switch under the other path's name. */
        public void a(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public static class Service {
        private final Measurement measurement;

        Service(Measurement measurement) {
            this.measurement = measurement;
        }

        public Measurement d() {
            return measurement;
        }
    }

    public boolean c;
    public final Measurement b = new Measurement();
    public final Service a = new Service(b);

    /** The app keeps the one it gets at start. */
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public boolean isMeasurementEnabled() {
        return b.enabled;
    }

    /** Events go nowhere in this stand-in. */
    public void logEvent(String name, Bundle params) {
    }
}
