// Stand-in for the support library's palette Target, written for this project: saturation and
// lightness ranges, scoring weights and exclusivity.
package android.support.v7.graphics;

public final class Target {
    /**
     * The library weights these 0.24, 0.52 and 0.24.
     */
    private static final float[] WEIGHTS = {0.3f, 0.5f, 0.2f};
    private static final float[] LIGHT = {0.6f, 0.75f, 0.95f};
    private static final float[] NORMAL = {0.3f, 0.5f, 0.7f};
    private static final float[] DARK = {0.05f, 0.25f, 0.45f};
    private static final float[] VIBRANT_SATURATION = {0.4f, 0.9f, 1f};
    private static final float[] MUTED_SATURATION = {0f, 0.25f, 0.4f};

    /** Light vibrant. */
    public static final Target LIGHT_VIBRANT = new Target(VIBRANT_SATURATION, LIGHT, WEIGHTS, true);
    /** Vibrant. */
    public static final Target VIBRANT = new Target(VIBRANT_SATURATION, NORMAL, WEIGHTS, true);
    /** Dark vibrant. */
    public static final Target DARK_VIBRANT = new Target(VIBRANT_SATURATION, DARK, WEIGHTS, true);
    /** Light muted. */
    public static final Target LIGHT_MUTED = new Target(MUTED_SATURATION, LIGHT, WEIGHTS, true);
    /** Muted. */
    public static final Target MUTED = new Target(MUTED_SATURATION, NORMAL, WEIGHTS, true);
    /** Dark muted. */
    public static final Target DARK_MUTED = new Target(MUTED_SATURATION, DARK, WEIGHTS, true);

    /** HSL saturation {min, target, max}, each in 0..1. */
    public final float[] saturationTargets;
    /** HSL lightness {min, target, max}, each in 0..1. */
    public final float[] lightnessTargets;
    /** Scoring weights {saturation, lightness, population}. */
    public final float[] weights;
    /** Exclusive: a swatch chosen by this target is not chosen by a later target. */
    public final boolean exclusive;

    public Target(float[] saturation, float[] lightness, float[] weights, boolean exclusive) {
        saturationTargets = copy3(saturation);
        lightnessTargets = copy3(lightness);
        this.weights = copy3(weights);
        this.exclusive = exclusive;
    }

    private static float[] copy3(float[] values) {
        if (values.length != 3) {
            throw new IllegalArgumentException("expected 3 values, got " + values.length);
        }
        return values.clone();
    }

    /** Whether a colour with this saturation and lightness lies within both ranges. */
    boolean contains(float saturation, float lightness) {
        return saturation >= saturationTargets[0] && saturation <= saturationTargets[2]
                && lightness >= lightnessTargets[0] && lightness <= lightnessTargets[2];
    }

    /** Higher is better: closeness to the target saturation and lightness, and population share. */
    float score(float saturation, float lightness, float populationShare) {
        return weights[0] * (1f - Math.abs(saturation - saturationTargets[1]))
                + weights[1] * (1f - Math.abs(lightness - lightnessTargets[1]))
                + weights[2] * populationShare;
    }
}
