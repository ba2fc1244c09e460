/*
 * An AdHelper that never shows ads: it reports itself disabled, returns false for every load and
 * attach request, and reports AdNetwork.NONE as its network.
 */
package com.mivorio.dev682265.app901952;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpAdHelper extends AdHelper {

    protected final boolean isEnabled() {
        return false;
    }

    public final boolean loadAd(Activity activity, ViewGroup viewGroup, int placement) {
        return false;
    }

    protected final boolean attachAd(Activity activity, View view) {
        return false;
    }

    protected final int getNetwork() {
        return AdNetwork.NONE;
    }
}
