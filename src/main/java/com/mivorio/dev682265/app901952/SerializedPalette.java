package com.mivorio.dev682265.app901952;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Only the instance field palette is serialized. The static targetsByKey map is not part of the
 * stream.
 */
final class SerializedPalette implements Serializable {
    /**
     * Maps a string built from each target's fields back to that target. It holds the six Target
     * constants plus the eight ExtraTargets.
     */
    private static final Map<String, Target> targetsByKey = new HashMap<>();
    static {
        // If two targets have the same field values, they get the same key, and the later put
        // replaces the earlier one.
        targetsByKey.put(buildKey(Target.VIBRANT), Target.VIBRANT);
        targetsByKey.put(buildKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
        targetsByKey.put(buildKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
        targetsByKey.put(buildKey(Target.MUTED), Target.MUTED);
        targetsByKey.put(buildKey(Target.DARK_MUTED), Target.DARK_MUTED);
        targetsByKey.put(buildKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
        targetsByKey.put(buildKey(ExtraTargets.FIRST), ExtraTargets.FIRST);
        targetsByKey.put(buildKey(ExtraTargets.SECOND), ExtraTargets.SECOND);
        targetsByKey.put(buildKey(ExtraTargets.THIRD), ExtraTargets.THIRD);
        targetsByKey.put(buildKey(ExtraTargets.FOURTH), ExtraTargets.FOURTH);
        targetsByKey.put(buildKey(ExtraTargets.FIFTH), ExtraTargets.FIFTH);
        targetsByKey.put(buildKey(ExtraTargets.SIXTH), ExtraTargets.SIXTH);
        targetsByKey.put(buildKey(ExtraTargets.SEVENTH), ExtraTargets.SEVENTH);
        targetsByKey.put(buildKey(ExtraTargets.EIGHTH), ExtraTargets.EIGHTH);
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

    private static String buildKey(Target target) {
        // Joined with underscores in this order; changing the order or the fields changes every key.
        return target.isExclusive() + "_" + target.getPopulationWeight() + "_" + target.getLightnessWeight()
                + "_" + target.getMinimumLightness() + "_" + target.getTargetLightness() + "_" + target.getMaximumLightness()
                + "_" + target.getSaturationWeight() + "_" + target.getMinimumSaturation() + "_" + target.getTargetSaturation()
                + "_" + target.getMaximumSaturation();
    }
}
