package com.mivorio.dev682265.app901952;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Loads one kind of ad into a screen's ad layout.
 */
public abstract class AdHelper {
    protected abstract boolean isEnabled();

    public abstract boolean loadAd(Activity activity, ViewGroup viewGroup, int placement);

    protected abstract boolean attachAd(Activity activity, View view);

    protected abstract int getNetwork();
}
