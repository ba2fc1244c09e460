/*
 * An interstitial helper that does nothing: it is never enabled, load, canShow and show all return
 * false, and it reports AdNetwork.NONE as its network.
 */
package com.mivorio.dev682265.app901952;

import android.app.Activity;
import android.content.Context;

public final class NoOpInterstitialHelper extends InterstitialHelperBase {

    protected final boolean isEnabled() {
        return false;
    }

    protected final boolean show(Activity activity) {
        return false;
    }

    protected final boolean load(Context context) {
        return false;
    }

    protected final int getNetwork() {
        return AdNetwork.NONE;
    }

    protected final boolean canShow(Activity activity) {
        return false;
    }

    /**
     * Nothing is ever loaded, so there is nothing to free.
     */
    protected final void release() {
    }
}
