package com.mivorio.dev623845.app684459;

import android.support.v7.graphics.Target;

/**
 * The eight palette targets the app builds palettes with: four lightness bands, each once with
 * strong and once with soft saturation. Their values differ from each other and from the six
 * built-in targets, so PaletteHolder gives each its own key.
 */
final class PaletteTargets {
    /**
     * All eight targets share these weights, which sum to 1 (0.35 + 0.45 + 0.2).
     */
    private static final float[] WEIGHTS = {0.35f, 0.45f, 0.2f};
    /**
     * The strong and soft saturation ranges meet only at 0.45.
     */
    private static final float[] STRONG = {0.45f, 0.75f, 1f};
    private static final float[] SOFT = {0f, 0.2f, 0.45f};
    /**
     * Neighbouring lightness bands overlap by 0.05: PALE and LIGHT share 0.75 to 0.8, LIGHT and
     * MEDIUM 0.5 to 0.55, MEDIUM and DEEP 0.25 to 0.3.
     */
    private static final float[] PALE = {0.75f, 0.85f, 0.95f};
    private static final float[] LIGHT = {0.5f, 0.65f, 0.8f};
    private static final float[] MEDIUM = {0.25f, 0.4f, 0.55f};
    private static final float[] DEEP = {0.05f, 0.15f, 0.3f};

    /** Strong saturation, pale. */
    public static final Target ALPHA = new Target(STRONG, PALE, WEIGHTS, true);
    /** Strong saturation, light. */
    public static final Target BETA = new Target(STRONG, LIGHT, WEIGHTS, true);
    /** Strong saturation, medium lightness. */
    public static final Target GAMMA = new Target(STRONG, MEDIUM, WEIGHTS, true);
    /** Strong saturation, deep. */
    public static final Target DELTA = new Target(STRONG, DEEP, WEIGHTS, true);
    /** Soft saturation, pale. */
    public static final Target EPSILON = new Target(SOFT, PALE, WEIGHTS, true);
    /** Soft saturation, light. */
    public static final Target ZETA = new Target(SOFT, LIGHT, WEIGHTS, true);
    /** Soft saturation, medium lightness. */
    public static final Target ETA = new Target(SOFT, MEDIUM, WEIGHTS, true);
    /** Soft saturation, deep. */
    public static final Target THETA = new Target(SOFT, DEEP, WEIGHTS, true);

    /**
     * Holds constants only, so it is never instantiated.
     */
    private PaletteTargets() {
    }
}
