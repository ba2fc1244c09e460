package com.mivorio.dev682265.app901952;

import android.support.v7.d.c;

/** The palette targets the app asks for: the six standard ones and the lightest and darkest swatch. */
public final class PaletteTargets {
    public static final c VIBRANT = c.b;
    public static final c LIGHT_VIBRANT = c.a;
    public static final c DARK_VIBRANT = c.c;
    public static final c MUTED = c.e;
    public static final c LIGHT_MUTED = c.d;
    public static final c DARK_MUTED = c.f;

    /** Any saturation; the lighter the better. */
    public static final c LIGHTEST = new c(new float[] {0f, 0.5f, 1f}, new float[] {0f, 1f, 1f},
            new float[] {0f, 1f, 0.1f}, false);
    /** Any saturation; the darker the better. */
    public static final c DARKEST = new c(new float[] {0f, 0.5f, 1f}, new float[] {0f, 0f, 1f},
            new float[] {0f, 1f, 0.1f}, false);

    private PaletteTargets() {
    }
}
