/*
 * Eight palette targets, one for each eighth of the lightness range. They are non-exclusive, so
 * one swatch can serve more than one of them.
 */
package com.mivorio.dev682265.app901952;

import android.support.v7.graphics.Target;


/** Eight non-exclusive targets, one for each eighth of the lightness range (FIRST = darkest band). */
public final class ExtraTargets {
    public static final Target FIRST = band(0);
    public static final Target SECOND = band(1);
    public static final Target THIRD = band(2);
    public static final Target FOURTH = band(3);
    public static final Target FIFTH = band(4);
    public static final Target SIXTH = band(5);
    public static final Target SEVENTH = band(6);
    public static final Target EIGHTH = band(7);

    private ExtraTargets() {
    }

    /**
     * Second array is the band's min, target and max. For example, index 2 gives 0.25, 0.3125 and
     * 0.375; index 7 reaches 1.
     */
    private static Target band(int index) {
        return new Target(new float[] {0f, 0.5f, 1f},
                new float[] {index / 8f, (index + 0.5f) / 8f, (index + 1) / 8f},
                new float[] {0.2f, 0.6f, 0.2f}, false);
    }
}
