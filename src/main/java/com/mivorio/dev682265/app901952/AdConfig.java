package com.mivorio.dev682265.app901952;

/**
 * The app's ad units. No ad network is configured, so there are none.
 */
public final class AdConfig {
    public static final class AdUnits {
        public static final String contentBanner = "";
    }
}
