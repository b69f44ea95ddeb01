package com.mivorio.dev623845.app684459;

import android.support.v7.d.b;
import android.support.v7.d.c;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serialization wrapper for a palette written by SerializedPaletteEncoder and read by
 * SerializedPaletteDecoder.
 */
final class PaletteHolder implements Serializable {
	/**
	 * Maps a key built from a target's fields to the target, covering the six built-in targets and
	 * the eight custom ones.
	 */
	private static final Map<String, c> swatchByKey = new HashMap<>();
    b palette;

	public PaletteHolder(b palette) {
		this.palette = palette;
	}

	static {
		swatchByKey.put(toKey(c.b), c.b);
		swatchByKey.put(toKey(c.a), c.a);
		swatchByKey.put(toKey(c.c), c.c);
		swatchByKey.put(toKey(c.e), c.e);
		swatchByKey.put(toKey(c.f), c.f);
		swatchByKey.put(toKey(c.d), c.d);
		swatchByKey.put(toKey(PaletteTargets.ALPHA), PaletteTargets.ALPHA);
		swatchByKey.put(toKey(PaletteTargets.BETA), PaletteTargets.BETA);
		swatchByKey.put(toKey(PaletteTargets.GAMMA), PaletteTargets.GAMMA);
		swatchByKey.put(toKey(PaletteTargets.DELTA), PaletteTargets.DELTA);
		swatchByKey.put(toKey(PaletteTargets.EPSILON), PaletteTargets.EPSILON);
		swatchByKey.put(toKey(PaletteTargets.ZETA), PaletteTargets.ZETA);
		swatchByKey.put(toKey(PaletteTargets.ETA), PaletteTargets.ETA);
		swatchByKey.put(toKey(PaletteTargets.THETA), PaletteTargets.THETA);
	}

	/**
	 * Targets with equal values in all these fields get the same key, and the later put replaces
	 * the earlier one.
	 */
	private static String toKey(c swatch) {
		return swatch.j + "_" + swatch.i[2] + "_" + swatch.i[1] + "_" + swatch.h[0] + "_" + swatch.h[1] + "_" + swatch.h[2] + "_" + swatch.i[0] + "_" + swatch.g[0] + "_" + swatch.g[1] + "_" + swatch.g[2];
	}
}
