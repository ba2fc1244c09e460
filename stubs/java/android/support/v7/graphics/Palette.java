// Stand-in for the support library's Palette and its Builder, written from this app's callers.
package android.support.v7.graphics;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The main colours of a bitmap (swatches, most populous first) and the swatch chosen for each
 * target. Serializable, so a palette can be kept in a disk cache.
 */
public final class Palette implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Longest side, in pixels, of the copy that is counted. */
    private static final int MAX_SIDE = 100;
    private static final int MAX_SWATCHES = 16;

    /** The swatches, most populous first. */
    private final List<Swatch> mSwatches;
    private final HashMap<Target, Swatch> chosen;

    private Palette(List<Swatch> swatches, HashMap<Target, Swatch> chosen) {
        this.mSwatches = swatches;
        this.chosen = chosen;
    }

    /** The swatches, most populous first; not to be changed. */
    public List<Swatch> getSwatches() {
        return Collections.unmodifiableList(mSwatches);
    }

    /** The swatch chosen for target, or null when no swatch fits it (or it was not asked for). */
    public Swatch getSwatch(Target target) {
        return chosen.get(target);
    }

    /** The most populous swatch, or null when there is none. */
    public Swatch getDominantSwatch() {
        Swatch best = null;
        for (Swatch swatch : mSwatches) {
            if (best == null || swatch.population > best.population) {
                best = swatch;
            }
        }
        return best;
    }

    /** Decides whether a colour may become a swatch. */
    public interface Filter {
        boolean isAllowed(int rgb, float[] hsl);
    }

    /** Rejects near-white and near-black colours. */
    private static final class DefaultFilter implements Filter {
        @Override
        public boolean isAllowed(int rgb, float[] hsl) {
            return hsl[2] > 0.05f && hsl[2] < 0.95f;
        }
    }

    /** A colour of the bitmap and how many (counted) pixels have it. */
    public static final class Swatch implements Serializable {
        private static final long serialVersionUID = 1L;

        private final int rgb;
        private final int population;
        private final float[] hsl;

        Swatch(int rgb, int population) {
            this.rgb = rgb;
            this.population = population;
            this.hsl = toHsl(rgb);
        }

        /** The colour, opaque (0xFFrrggbb). */
        public int getRgb() {
            return rgb;
        }
    }

    /** Builder: the six standard targets and the default filter to start with. */
    public static final class Builder {
        /** The filters; every one must allow a colour for it to become a swatch. */
        private final List<Filter> mFilters = new ArrayList<>();
        private final Bitmap bitmap;
        private final List<Target> targets = new ArrayList<>();

        public Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
            this.mFilters.add(new DefaultFilter());
            targets.add(Target.LIGHT_VIBRANT);
            targets.add(Target.VIBRANT);
            targets.add(Target.DARK_VIBRANT);
            targets.add(Target.LIGHT_MUTED);
            targets.add(Target.MUTED);
            targets.add(Target.DARK_MUTED);
        }

        /** Removes all filters: every colour may become a swatch. */
        public Builder clearFilters() {
            mFilters.clear();
            return this;
        }

        /** Removes all targets. */
        public Builder clearTargets() {
            targets.clear();
            return this;
        }

        /** Adds a target (once). */
        public Builder addTarget(Target target) {
            if (!targets.contains(target)) {
                targets.add(target);
            }
            return this;
        }

        /** Counts the colours of the bitmap and chooses a swatch for each target. */
        public Palette generate() {
            List<Swatch> swatches = quantize(pixels());
            HashMap<Target, Swatch> chosen = new HashMap<>();
            List<Swatch> taken = new ArrayList<>();
            int maxPopulation = swatches.isEmpty() ? 1 : swatches.get(0).population;
            for (Target target : targets) {
                Swatch best = null;
                float bestScore = 0;
                for (Swatch swatch : swatches) {
                    if (taken.contains(swatch) || !fits(target, swatch)) {
                        continue;
                    }
                    float score = score(target, swatch, maxPopulation);
                    if (best == null || score > bestScore) {
                        best = swatch;
                        bestScore = score;
                    }
                }
                if (best != null) {
                    chosen.put(target, best);
                    if (target.mIsExclusive) {
                        taken.add(best);
                    }
                }
            }
            return new Palette(swatches, chosen);
        }

        /** The pixels of a copy scaled down to at most MAX_SIDE on the long side. */
        private int[] pixels() {
            Bitmap source = bitmap;
            int longSide = Math.max(source.getWidth(), source.getHeight());
            if (longSide > MAX_SIDE) {
                float scale = MAX_SIDE / (float) longSide;
                source = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            int[] pixels = new int[source.getWidth() * source.getHeight()];
            source.getPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
            if (source != bitmap) {
                source.recycle();
            }
            return pixels;
        }

        /**
         * Puts the opaque pixels in buckets of 5 bits per channel; a bucket's colour is the mean of
         * its pixels. Buckets the filters reject are dropped; the most populous ones are kept.
         */
        private List<Swatch> quantize(int[] pixels) {
            int[] count = new int[1 << 15];
            int[] red = new int[1 << 15];
            int[] green = new int[1 << 15];
            int[] blue = new int[1 << 15];
            for (int pixel : pixels) {
                if ((pixel >>> 24) < 128) {
                    continue;
                }
                int r = (pixel >> 16) & 0xFF;
                int g = (pixel >> 8) & 0xFF;
                int bl = pixel & 0xFF;
                int bucket = ((r >> 3) << 10) | ((g >> 3) << 5) | (bl >> 3);
                count[bucket]++;
                red[bucket] += r;
                green[bucket] += g;
                blue[bucket] += bl;
            }
            List<Swatch> swatches = new ArrayList<>();
            for (int bucket = 0; bucket < count.length; bucket++) {
                int n = count[bucket];
                if (n == 0) {
                    continue;
                }
                int rgb = 0xFF000000 | (Math.round(red[bucket] / (float) n) << 16)
                        | (Math.round(green[bucket] / (float) n) << 8) | Math.round(blue[bucket] / (float) n);
                if (allowed(rgb)) {
                    swatches.add(new Swatch(rgb, n));
                }
            }
            swatches.sort((x, y) -> Integer.compare(y.population, x.population));
            return swatches.size() > MAX_SWATCHES ? new ArrayList<>(swatches.subList(0, MAX_SWATCHES)) : swatches;
        }

        private boolean allowed(int rgb) {
            float[] hsl = toHsl(rgb);
            for (Filter filter : mFilters) {
                if (!filter.isAllowed(rgb, hsl)) {
                    return false;
                }
            }
            return true;
        }

        private static boolean fits(Target target, Swatch swatch) {
            float s = swatch.hsl[1];
            float l = swatch.hsl[2];
            return s >= target.mSaturationTargets[0] && s <= target.mSaturationTargets[2] && l >= target.mLightnessTargets[0] && l <= target.mLightnessTargets[2];
        }

        /** Closeness to the target's saturation and lightness, and population, weighted by the target. */
        private static float score(Target target, Swatch swatch, int maxPopulation) {
            return target.mWeights[0] * (1f - Math.abs(swatch.hsl[1] - target.mSaturationTargets[1]))
                    + target.mWeights[1] * (1f - Math.abs(swatch.hsl[2] - target.mLightnessTargets[1]))
                    + target.mWeights[2] * (swatch.population / (float) maxPopulation);
        }
    }

    /** Hue (0..360), saturation (0..1), lightness (0..1) of an RGB colour. */
    static float[] toHsl(int rgb) {
        float r = ((rgb >> 16) & 0xFF) / 255f;
        float g = ((rgb >> 8) & 0xFF) / 255f;
        float bl = (rgb & 0xFF) / 255f;
        float max = Math.max(r, Math.max(g, bl));
        float min = Math.min(r, Math.min(g, bl));
        float lightness = (max + min) / 2f;
        float delta = max - min;
        if (delta == 0f) {
            return new float[] {0f, 0f, lightness};
        }
        float saturation = delta / (1f - Math.abs(2f * lightness - 1f));
        float hue;
        if (max == r) {
            hue = ((g - bl) / delta) % 6f;
        } else if (max == g) {
            hue = (bl - r) / delta + 2f;
        } else {
            hue = (r - g) / delta + 4f;
        }
        hue *= 60f;
        if (hue < 0f) {
            hue += 360f;
        }
        return new float[] {hue, Math.min(1f, saturation), lightness};
    }
}
