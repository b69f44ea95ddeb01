// Stand-in for the support library's palette target (android.support.v7.graphics.Target),
// written for this project: saturation and lightness ranges, scoring weights and exclusivity.
package android.support.v7.d;

public final class c {
    private static final float[] WEIGHTS = {0.3f, 0.5f, 0.2f};
    private static final float[] LIGHT = {0.6f, 0.75f, 0.95f};
    private static final float[] NORMAL = {0.3f, 0.5f, 0.7f};
    private static final float[] DARK = {0.05f, 0.25f, 0.45f};
    private static final float[] VIBRANT = {0.4f, 0.9f, 1f};
    private static final float[] MUTED = {0f, 0.25f, 0.4f};

    /** Light vibrant. */
    public static final c a = new c(VIBRANT, LIGHT, WEIGHTS, true);
    /** Vibrant. */
    public static final c b = new c(VIBRANT, NORMAL, WEIGHTS, true);
    /** Dark vibrant. */
    public static final c c = new c(VIBRANT, DARK, WEIGHTS, true);
    /** Light muted. */
    public static final c d = new c(MUTED, LIGHT, WEIGHTS, true);
    /** Muted. */
    public static final c e = new c(MUTED, NORMAL, WEIGHTS, true);
    /** Dark muted. */
    public static final c f = new c(MUTED, DARK, WEIGHTS, true);

    /** HSL saturation {min, target, max}, each in 0..1. */
    public final float[] g;
    /** HSL lightness {min, target, max}, each in 0..1. */
    public final float[] h;
    /** Scoring weights {saturation, lightness, population}. */
    public final float[] i;
    /** Exclusive: a swatch chosen by this target is not chosen by a later target. */
    public final boolean j;

    public c(float[] saturation, float[] lightness, float[] weights, boolean exclusive) {
        g = copy3(saturation);
        h = copy3(lightness);
        i = copy3(weights);
        j = exclusive;
    }

    private static float[] copy3(float[] values) {
        if (values.length != 3) {
            throw new IllegalArgumentException("expected 3 values, got " + values.length);
        }
        return values.clone();
    }

    /** Whether a colour with this saturation and lightness lies within both ranges. */
    boolean contains(float saturation, float lightness) {
        return saturation >= g[0] && saturation <= g[2] && lightness >= h[0] && lightness <= h[2];
    }

    /** Higher is better: closeness to the target saturation and lightness, and population share. */
    float score(float saturation, float lightness, float populationShare) {
        return i[0] * (1f - Math.abs(saturation - g[1]))
                + i[1] * (1f - Math.abs(lightness - h[1]))
                + i[2] * populationShare;
    }
}
