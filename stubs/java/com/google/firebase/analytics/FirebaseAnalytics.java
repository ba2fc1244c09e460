package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the analytics client: keeps whether measurement is on, through either of the two
 * paths this app uses (measurementProxy when hasMeasurementProxy is set, else the measurement of
 * measurementService). Events are not sent anywhere.
 */
public class FirebaseAnalytics {

    public static class Measurement {
        private boolean enabled = true;

        public void setMeasurementEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public static class Service {
        private final Measurement measurement;

        Service(Measurement measurement) {
            this.measurement = measurement;
        }

        public Measurement getMeasurement() {
            return measurement;
        }
    }

    public boolean hasMeasurementProxy;
    public final Measurement measurementProxy = new Measurement();
    public final Service measurementService = new Service(measurementProxy);

    /** The app keeps the one it gets at start. */
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public boolean isMeasurementEnabled() {
        return measurementProxy.enabled;
    }

    /** Events go nowhere in this stand-in. */
    public void logEvent(String name, Bundle params) {
    }
}
