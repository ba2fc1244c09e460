package com.mivorio.dev682265.app901952;

import android.support.v7.graphics.Target;


/** The palette targets the app asks for: the six standard ones and the lightest and darkest swatch. */
public final class PaletteTargets {
    public static final Target VIBRANT = Target.VIBRANT;
    public static final Target LIGHT_VIBRANT = Target.LIGHT_VIBRANT;
    public static final Target DARK_VIBRANT = Target.DARK_VIBRANT;
    public static final Target MUTED = Target.MUTED;
    public static final Target LIGHT_MUTED = Target.LIGHT_MUTED;
    public static final Target DARK_MUTED = Target.DARK_MUTED;

    /** Any saturation; the lighter the better. */
    public static final Target LIGHTEST = new Target(new float[] {0f, 0.5f, 1f}, new float[] {0f, 1f, 1f},
            new float[] {0f, 1f, 0.1f}, false);
    /** Any saturation; the darker the better. */
    public static final Target DARKEST = new Target(new float[] {0f, 0.5f, 1f}, new float[] {0f, 0f, 1f},
            new float[] {0f, 1f, 0.1f}, false);

    private PaletteTargets() {
    }
}
