package com.mivorio.dev682265.app901952;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mivorio.dev682265.app901952.ads.AdPlacement;

/**
 * Loads the screens' ads through the app's ad helpers. No ad network is configured, so these are
 * the no-op helpers and no ad shows.
 */
public final class AdLoader {
    private static final AdHelper bannerHelper = new NoOpBannerHelper();
    private static final AdHelper contentHelper = new NoOpAdHelper();

    public static boolean loadBanner(Activity activity, LinearLayout adLayout) {
        return loadBanner(activity, adLayout, AdConfig.AdUnits.contentBanner, false);
    }

    public static boolean loadBanner(Activity activity, LinearLayout adLayout, String adUnit, boolean suppressAdmob) {
        if (adLayout == null || suppressAdmob || adUnit == null || adUnit.isEmpty()) {
            return false;
        }
        return bannerHelper.loadAd(activity, adLayout, AdPlacement.BANNER);
    }

    public static boolean loadAd(Activity activity, LinearLayout adLayout, int placement, boolean suppressAds) {
        if (adLayout == null || suppressAds) {
            return false;
        }
        return contentHelper.loadAd(activity, adLayout, placement);
    }
}
