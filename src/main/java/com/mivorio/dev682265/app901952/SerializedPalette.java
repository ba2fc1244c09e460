package com.mivorio.dev682265.app901952;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Only the instance field palette is serialized. The static swatchKeys map is not part of the
 * stream.
 */
final class SerializedPalette implements Serializable {
    /**
     * Maps a string built from each target's fields back to that target. It holds the six Target
     * constants plus the eight ExtraTargets.
     */
    private static final Map<String, Target> swatchKeys = new HashMap<>();
    static {
        // If two targets have the same field values, they get the same key, and the later put
        // replaces the earlier one.
        swatchKeys.put(buildKey(Target.VIBRANT), Target.VIBRANT);
        swatchKeys.put(buildKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
        swatchKeys.put(buildKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
        swatchKeys.put(buildKey(Target.MUTED), Target.MUTED);
        swatchKeys.put(buildKey(Target.DARK_MUTED), Target.DARK_MUTED);
        swatchKeys.put(buildKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
        swatchKeys.put(buildKey(ExtraTargets.FIRST), ExtraTargets.FIRST);
        swatchKeys.put(buildKey(ExtraTargets.SECOND), ExtraTargets.SECOND);
        swatchKeys.put(buildKey(ExtraTargets.THIRD), ExtraTargets.THIRD);
        swatchKeys.put(buildKey(ExtraTargets.FOURTH), ExtraTargets.FOURTH);
        swatchKeys.put(buildKey(ExtraTargets.FIFTH), ExtraTargets.FIFTH);
        swatchKeys.put(buildKey(ExtraTargets.SIXTH), ExtraTargets.SIXTH);
        swatchKeys.put(buildKey(ExtraTargets.SEVENTH), ExtraTargets.SEVENTH);
        swatchKeys.put(buildKey(ExtraTargets.EIGHTH), ExtraTargets.EIGHTH);
    }

    /**
     * The palette to serialize
     */
    Palette palette;

    /**
     * Constructor
     * @param palette   The palette to use
     */
    public SerializedPalette(Palette palette) {
        this.palette = palette;
    }

    private static String buildKey(Target swatch) {
        // Joins the exclusive flag, the population and lightness weights, the lightness range, the
        // saturation weight and the saturation range in this order with underscores. Changing
        // the order or the fields changes every key.
        return swatch.mIsExclusive + "_" + swatch.mWeights[2] + "_" + swatch.mWeights[1] + "_" + swatch.mLightnessTargets[0] + "_" + swatch.mLightnessTargets[1] + "_" + swatch.mLightnessTargets[2]
                + "_" + swatch.mWeights[0] + "_" + swatch.mSaturationTargets[0] + "_" + swatch.mSaturationTargets[1] + "_" + swatch.mSaturationTargets[2];
    }
}
