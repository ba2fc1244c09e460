package com.mivorio.dev682265.app901952;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Only the instance field palette is serialized. The static swatchKeys map is not part of the
 * stream.
 */
final class SerializedPalette implements Serializable {
    /**
     * Maps a string built from each target's fields back to that target. It holds the six c
     * constants plus the eight ExtraTargets.
     */
    private static final Map<String, android.support.v7.d.c> swatchKeys = new HashMap<>();
    static {
        // If two targets have the same field values, they get the same key, and the later put
        // replaces the earlier one.
        swatchKeys.put(buildKey(android.support.v7.d.c.b), android.support.v7.d.c.b);
        swatchKeys.put(buildKey(android.support.v7.d.c.a), android.support.v7.d.c.a);
        swatchKeys.put(buildKey(android.support.v7.d.c.c), android.support.v7.d.c.c);
        swatchKeys.put(buildKey(android.support.v7.d.c.e), android.support.v7.d.c.e);
        swatchKeys.put(buildKey(android.support.v7.d.c.f), android.support.v7.d.c.f);
        swatchKeys.put(buildKey(android.support.v7.d.c.d), android.support.v7.d.c.d);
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
    android.support.v7.d.b palette;

    /**
     * Constructor
     * @param palette   The palette to use
     */
    public SerializedPalette(android.support.v7.d.b palette) {
        this.palette = palette;
    }

    private static String buildKey(android.support.v7.d.c swatch) {
        // Joins j, i[2], i[1], h[0..2], i[0] and g[0..2] in this order with underscores. Changing
        // the order or the fields changes every key.
        return swatch.j + "_" + swatch.i[2] + "_" + swatch.i[1] + "_" + swatch.h[0] + "_" + swatch.h[1] + "_" + swatch.h[2]
                + "_" + swatch.i[0] + "_" + swatch.g[0] + "_" + swatch.g[1] + "_" + swatch.g[2];
    }
}
