package com.mivorio.dev623845.app684459;

import android.support.v7.d.b;
import android.support.v7.d.c;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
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
	private static final long serialVersionUID = 1L;

    transient b palette;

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
	 * Stream format after the (empty) default fields: int swatch count, or -1 for no palette; per
	 * swatch int rgb and int population; int count of targets that chose a swatch; per target its
	 * toKey as UTF and the int index of its swatch in the list.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		if (palette == null) {
			out.writeInt(-1);
			return;
		}
		List<b.Swatch> swatches = palette.a;
		out.writeInt(swatches.size());
		for (b.Swatch swatch : swatches) {
			out.writeInt(swatch.getRgb());
			out.writeInt(swatch.getPopulation());
		}
		Map<c, b.Swatch> chosen = palette.getChosenSwatches();
		out.writeInt(chosen.size());
		for (Map.Entry<c, b.Swatch> entry : chosen.entrySet()) {
			String key = toKey(entry.getKey());
			if (!swatchByKey.containsKey(key)) {
				throw new NotSerializableException("Unknown palette target " + key);
			}
			out.writeUTF(key);
			out.writeInt(swatches.indexOf(entry.getValue()));
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		int count = in.readInt();
		if (count < 0) {
			palette = null;
			return;
		}
		List<b.Swatch> swatches = new ArrayList<>();
		for (int k = 0; k < count; k++) {
			swatches.add(new b.Swatch(in.readInt(), in.readInt()));
		}
		int chosenCount = in.readInt();
		if (chosenCount < 0) {
			throw new InvalidObjectException("Bad target count " + chosenCount);
		}
		Map<c, b.Swatch> chosen = new LinkedHashMap<>();
		for (int k = 0; k < chosenCount; k++) {
			String key = in.readUTF();
			c target = swatchByKey.get(key);
			if (target == null) {
				throw new InvalidObjectException("Unknown palette target " + key);
			}
			int index = in.readInt();
			if (index < 0 || index >= count) {
				throw new InvalidObjectException("Bad swatch index " + index);
			}
			chosen.put(target, swatches.get(index));
		}
		palette = new b(swatches, chosen);
	}

	/**
	 * Targets with equal values in all these fields get the same key, and the later put replaces
	 * the earlier one.
	 */
	private static String toKey(c swatch) {
		return swatch.j + "_" + swatch.i[2] + "_" + swatch.i[1] + "_" + swatch.h[0] + "_" + swatch.h[1] + "_" + swatch.h[2] + "_" + swatch.i[0] + "_" + swatch.g[0] + "_" + swatch.g[1] + "_" + swatch.g[2];
	}
}
