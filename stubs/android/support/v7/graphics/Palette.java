// Stand-in for the support library's Palette, written for this project: swatches are counted
// straight from the bitmap's pixels in coarse colour buckets (5 bits per channel, no
// quantisation), and each target records the swatch it chose.
package android.support.v7.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Swatches come from generate's buckets through build, which averages each bucket into one swatch,
 * sorts by population and then lets each target in turn pick its best-scoring swatch among those
 * it contains.
 */
public final class Palette {
    private final List<Swatch> swatches;
    private final Map<Target, Swatch> chosen;

    /** A palette of these swatches where each target in the map chose its swatch. */
    public Palette(List<Swatch> swatches, Map<Target, Swatch> chosen) {
        this.swatches = Collections.unmodifiableList(new ArrayList<>(swatches));
        this.chosen = Collections.unmodifiableMap(new LinkedHashMap<>(chosen));
    }

    /** The swatches, most populous first. */
    public List<Swatch> getSwatches() {
        return swatches;
    }

    /** Each target that chose a swatch, with that swatch, in the order the targets were given. */
    public Map<Target, Swatch> getChosenSwatches() {
        return chosen;
    }

    /** A colour of the palette and how many pixels it stands for. */
    public static final class Swatch {
        private final int rgb;
        private final int population;
        final float saturation;
        final float lightness;

        public Swatch(int rgb, int population) {
            this.rgb = rgb;
            this.population = population;
            float r = Color.red(rgb) / 255f, g = Color.green(rgb) / 255f, bl = Color.blue(rgb) / 255f;
            float max = Math.max(r, Math.max(g, bl)), min = Math.min(r, Math.min(g, bl));
            lightness = (max + min) / 2f;
            saturation = max == min ? 0f : Math.min(1f, (max - min) / (1f - Math.abs(2f * lightness - 1f)));
        }

        public int getRgb() {
            return rgb;
        }

        public int getPopulation() {
            return population;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Swatch && ((Swatch) o).rgb == rgb && ((Swatch) o).population == population;
        }

        @Override
        public int hashCode() {
            return 31 * rgb + population;
        }

        @Override
        public String toString() {
            return String.format("Swatch[#%08X, population=%d]", rgb, population);
        }
    }

    /** Builds a palette from a bitmap. */
    public static final class Builder {
        /** The targets; empty until added. */
        private final List<Target> targets = new ArrayList<>();
        private final Bitmap bitmap;
        private boolean defaultFilter = true;

        /**
         * The support Palette.Builder starts with the six standard targets already added; this one
         * starts with none, so without addTarget no swatch is chosen.
         */
        public Builder(Bitmap bitmap) {
            if (bitmap == null || bitmap.isRecycled()) {
                throw new IllegalArgumentException("Bitmap is not valid");
            }
            this.bitmap = bitmap;
        }

        /** Clears the filters, including the default near-black/near-white one. */
        public Builder clearFilters() {
            defaultFilter = false;
            return this;
        }

        /** Adds a target (once). */
        public Builder addTarget(Target target) {
            if (!targets.contains(target)) {
                targets.add(target);
            }
            return this;
        }

        public Builder clearTargets() {
            targets.clear();
            return this;
        }

        /** Generates the palette from the bitmap's pixels; pixels under half alpha are skipped. */
        public Palette generate() {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int[] counts = new int[1 << 15];
            long[] sums = new long[3 << 15];
            int[] row = new int[w];
            for (int y = 0; y < h; y++) {
                bitmap.getPixels(row, 0, w, 0, y, w, 1);
                for (int p : row) {
                    if (Color.alpha(p) < 128) {
                        continue;
                    }
                    int r = Color.red(p), g = Color.green(p), bl = Color.blue(p);
                    int key = (r >> 3) << 10 | (g >> 3) << 5 | bl >> 3;
                    counts[key]++;
                    sums[3 * key] += r;
                    sums[3 * key + 1] += g;
                    sums[3 * key + 2] += bl;
                }
            }
            return build(counts, sums, targets, defaultFilter);
        }
    }

    static Palette build(int[] counts, long[] sums, List<Target> targets, boolean defaultFilter) {
        List<Swatch> all = new ArrayList<>();
        for (int k = 0; k < counts.length; k++) {
            long n = counts[k];
            if (n == 0) {
                continue;
            }
            Swatch s = new Swatch(Color.rgb((int) ((sums[3 * k] + n / 2) / n),
                    (int) ((sums[3 * k + 1] + n / 2) / n), (int) ((sums[3 * k + 2] + n / 2) / n)), (int) n);
            if (!defaultFilter || (s.lightness > 0.05f && s.lightness < 0.95f)) {
                all.add(s);
            }
        }
        all.sort(Comparator.comparingInt(Swatch::getPopulation).reversed());
        if (targets.isEmpty()) {
            return new Palette(all, Collections.emptyMap());
        }
        List<Swatch> kept = new ArrayList<>();
        int maxPopulation = 1;
        for (Swatch s : all) {
            for (Target t : targets) {
                if (t.contains(s.saturation, s.lightness)) {
                    kept.add(s);
                    maxPopulation = Math.max(maxPopulation, s.getPopulation());
                    break;
                }
            }
        }
        Map<Target, Swatch> chosen = new LinkedHashMap<>();
        Set<Swatch> taken = new HashSet<>();
        for (Target t : targets) {
            Swatch best = null;
            float bestScore = Float.NEGATIVE_INFINITY;
            for (Swatch s : kept) {
                if (taken.contains(s) || !t.contains(s.saturation, s.lightness)) {
                    continue;
                }
                float score = t.score(s.saturation, s.lightness, s.getPopulation() / (float) maxPopulation);
                if (score > bestScore) {
                    best = s;
                    bestScore = score;
                }
            }
            if (best != null) {
                chosen.put(t, best);
                if (t.exclusive) {
                    taken.add(best);
                }
            }
        }
        // The support Palette keeps every swatch in getSwatches whatever the targets; here, once
        // targets are given, only swatches that fit some target remain.
        return new Palette(kept, chosen);
    }
}
