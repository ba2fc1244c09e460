package com.mivorio.dev682265.app901952;

/**
 * The row layout of a list and its accent colour.
 */
public final class LayoutConfig {
    public final int layoutRes;
    public int accentColor;

    public LayoutConfig(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }
}
