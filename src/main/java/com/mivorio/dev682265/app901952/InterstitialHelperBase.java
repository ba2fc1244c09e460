/*
 * Abstract contract for one ad network's full-screen ads. It has no state, and nothing here
 * enforces an order between load, canShow, show and release.
 */
package com.mivorio.dev682265.app901952;

import android.app.Activity;
import android.content.Context;

/**
 * Loads and shows full-screen ads.
 */
public abstract class InterstitialHelperBase {
    protected abstract boolean isEnabled();

    protected abstract boolean show(Activity activity);

    protected abstract boolean load(Context context);

    protected abstract int getNetwork();

    protected abstract boolean canShow(Activity activity);

    protected abstract void release();
}
