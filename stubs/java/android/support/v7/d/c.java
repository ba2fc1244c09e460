// Stand-in for the support library's Palette Target (obfuscated name android.support.v7.d.c),
// written from this app's callers.
package android.support.v7.d;

import java.io.Serializable;
import java.util.Arrays;

/**
 * What a palette looks for: a saturation range and a lightness range, each with a preferred value,
 * and the weights of saturation, lightness and population in a swatch's score. A swatch that an
 * exclusive target takes is not given to a later target. Targets compare by their field values.
 */
public final class c implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final float[] VIBRANT_S = {0.4f, 1f, 1f};
    private static final float[] MUTED_S = {0f, 0.25f, 0.45f};
    private static final float[] LIGHT_L = {0.6f, 0.75f, 1f};
    private static final float[] NORMAL_L = {0.3f, 0.5f, 0.7f};
    private static final float[] DARK_L = {0f, 0.25f, 0.4f};
    private static final float[] WEIGHTS = {0.3f, 0.5f, 0.2f};

    /** Light vibrant. */
    public static final c a = new c(VIBRANT_S, LIGHT_L, WEIGHTS, true);
    /** Vibrant. */
    public static final c b = new c(VIBRANT_S, NORMAL_L, WEIGHTS, true);
    /** Dark vibrant. */
    public static final c c = new c(VIBRANT_S, DARK_L, WEIGHTS, true);
    /** Light muted. */
    public static final c d = new c(MUTED_S, LIGHT_L, WEIGHTS, true);
    /** Muted. */
    public static final c e = new c(MUTED_S, NORMAL_L, WEIGHTS, true);
    /** Dark muted. */
    public static final c f = new c(MUTED_S, DARK_L, WEIGHTS, true);

    /** Saturation: min, target, max (0..1). */
    public final float[] g;
    /** Lightness: min, target, max (0..1). */
    public final float[] h;
    /** Weights of saturation, lightness and population. */
    public final float[] i;
    /** Exclusive: the swatch this target takes is not given to a later target. */
    public final boolean j;

    /** The arrays are copied: saturation and lightness are {min, target, max}. */
    public c(float[] saturation, float[] lightness, float[] weights, boolean exclusive) {
        this.g = saturation.clone();
        this.h = lightness.clone();
        this.i = weights.clone();
        this.j = exclusive;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof c)) {
            return false;
        }
        c other = (c) o;
        return j == other.j && Arrays.equals(g, other.g) && Arrays.equals(h, other.h) && Arrays.equals(i, other.i);
    }

    @Override
    public int hashCode() {
        return ((Arrays.hashCode(g) * 31 + Arrays.hashCode(h)) * 31 + Arrays.hashCode(i)) * 31 + (j ? 1 : 0);
    }
}
