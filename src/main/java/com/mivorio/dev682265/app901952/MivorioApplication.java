package com.mivorio.dev682265.app901952;

import android.app.Application;

/**
 * The app's start: analytics, then the push-notification set-up.
 */
public class MivorioApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Analytics.init(this);
        NotificationSetup.init(this);
    }
}
