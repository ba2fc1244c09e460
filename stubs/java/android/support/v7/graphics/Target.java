// Stand-in for the support library's Palette Target, written from this app's callers.
package android.support.v7.graphics;

import java.io.Serializable;
import java.util.Arrays;

/**
 * What a palette looks for: a saturation range and a lightness range, each with a preferred value,
 * and the weights of saturation, lightness and population in a swatch's score. A swatch that an
 * exclusive target takes is not given to a later target. Targets compare by their field values.
 */
public final class Target implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final float[] VIBRANT_S = {0.4f, 1f, 1f};
    private static final float[] MUTED_S = {0f, 0.25f, 0.45f};
    private static final float[] LIGHT_L = {0.6f, 0.75f, 1f};
    private static final float[] NORMAL_L = {0.3f, 0.5f, 0.7f};
    private static final float[] DARK_L = {0f, 0.25f, 0.4f};
    private static final float[] WEIGHTS = {0.3f, 0.5f, 0.2f};

    /** Light vibrant. */
    public static final Target LIGHT_VIBRANT = new Target(VIBRANT_S, LIGHT_L, WEIGHTS, true);
    /** Vibrant. */
    public static final Target VIBRANT = new Target(VIBRANT_S, NORMAL_L, WEIGHTS, true);
    /** Dark vibrant. */
    public static final Target DARK_VIBRANT = new Target(VIBRANT_S, DARK_L, WEIGHTS, true);
    /** Light muted. */
    public static final Target LIGHT_MUTED = new Target(MUTED_S, LIGHT_L, WEIGHTS, true);
    /** Muted. */
    public static final Target MUTED = new Target(MUTED_S, NORMAL_L, WEIGHTS, true);
    /** Dark muted. */
    public static final Target DARK_MUTED = new Target(MUTED_S, DARK_L, WEIGHTS, true);

    /** Saturation: min, target, max (0..1). */
    final float[] mSaturationTargets;
    /** Lightness: min, target, max (0..1). */
    final float[] mLightnessTargets;
    /** Weights of saturation, lightness and population. */
    final float[] mWeights;
    /** Exclusive: the swatch this target takes is not given to a later target. */
    final boolean mIsExclusive;

    /** The arrays are copied: saturation and lightness are {min, target, max}. */
    public Target(float[] saturation, float[] lightness, float[] weights, boolean exclusive) {
        this.mSaturationTargets = saturation.clone();
        this.mLightnessTargets = lightness.clone();
        this.mWeights = weights.clone();
        this.mIsExclusive = exclusive;
    }

    public float getMinimumSaturation() {
        return mSaturationTargets[0];
    }

    public float getTargetSaturation() {
        return mSaturationTargets[1];
    }

    public float getMaximumSaturation() {
        return mSaturationTargets[2];
    }

    public float getMinimumLightness() {
        return mLightnessTargets[0];
    }

    public float getTargetLightness() {
        return mLightnessTargets[1];
    }

    public float getMaximumLightness() {
        return mLightnessTargets[2];
    }

    public float getSaturationWeight() {
        return mWeights[0];
    }

    public float getLightnessWeight() {
        return mWeights[1];
    }

    public float getPopulationWeight() {
        return mWeights[2];
    }

    public boolean isExclusive() {
        return mIsExclusive;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Target)) {
            return false;
        }
        Target other = (Target) o;
        return mIsExclusive == other.mIsExclusive && Arrays.equals(mSaturationTargets, other.mSaturationTargets)
                && Arrays.equals(mLightnessTargets, other.mLightnessTargets) && Arrays.equals(mWeights, other.mWeights);
    }

    @Override
    public int hashCode() {
        return ((Arrays.hashCode(mSaturationTargets) * 31 + Arrays.hashCode(mLightnessTargets)) * 31
                + Arrays.hashCode(mWeights)) * 31 + (mIsExclusive ? 1 : 0);
    }
}
