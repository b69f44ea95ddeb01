/*
 * Makes a Palette serializable by writing its swatches and its chosen target-to-swatch map through
 * custom writeObject and readObject. Targets travel as string keys built by toKey from their
 * settings, and the static targetByKey table maps those keys back to the registered Target
 * constants when reading. Only targets whose settings match one of the fourteen registered ones
 * can be written or read back.
 */
package com.mivorio.dev623845.app684459;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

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

final class PaletteHolder implements Serializable {
	/**
	 * Filled once by the static block; reading resolves each stored key to the registered Target
	 * instance, so the rebuilt palette uses the same Target objects as the rest of the app. If two
	 * registered targets gave the same key, the later put would replace the earlier one.
	 */
	private static final Map<String, Target> targetByKey = new HashMap<>();
	private static final long serialVersionUID = 1L;

    /**
     * Transient, so default serialization writes nothing for it; writeObject and readObject carry
     * its contents instead.
     */
    transient Palette palette;

	public PaletteHolder(Palette palette) {
		this.palette = palette;
	}

	static {
		targetByKey.put(toKey(Target.VIBRANT), Target.VIBRANT);
		targetByKey.put(toKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
		targetByKey.put(toKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
		targetByKey.put(toKey(Target.MUTED), Target.MUTED);
		targetByKey.put(toKey(Target.DARK_MUTED), Target.DARK_MUTED);
		targetByKey.put(toKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
		targetByKey.put(toKey(PaletteTargets.ALPHA), PaletteTargets.ALPHA);
		targetByKey.put(toKey(PaletteTargets.BETA), PaletteTargets.BETA);
		targetByKey.put(toKey(PaletteTargets.GAMMA), PaletteTargets.GAMMA);
		targetByKey.put(toKey(PaletteTargets.DELTA), PaletteTargets.DELTA);
		targetByKey.put(toKey(PaletteTargets.EPSILON), PaletteTargets.EPSILON);
		targetByKey.put(toKey(PaletteTargets.ZETA), PaletteTargets.ZETA);
		targetByKey.put(toKey(PaletteTargets.ETA), PaletteTargets.ETA);
		targetByKey.put(toKey(PaletteTargets.THETA), PaletteTargets.THETA);
	}

	/**
	 * Stream format after the (empty) default fields: int swatch count, or -1 for no palette; per
	 * swatch int rgb and int population; int count of targets that chose a swatch; per target its
	 * toKey as UTF and the int index of its swatch in the list.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// A null palette is written as the single count -1, which readObject turns back into null.
		if (palette == null) {
			out.writeInt(-1);
			return;
		}
		List<Palette.Swatch> swatches = palette.getSwatches();
		out.writeInt(swatches.size());
		for (Palette.Swatch swatch : swatches) {
			out.writeInt(swatch.getRgb());
			out.writeInt(swatch.getPopulation());
		}
		// Each chosen swatch is written as its index in the swatch list; indexOf gives -1 for a
		// swatch not in that list, and readObject rejects that index.
		Map<Target, Palette.Swatch> chosen = palette.getChosenSwatches();
		out.writeInt(chosen.size());
		for (Map.Entry<Target, Palette.Swatch> entry : chosen.entrySet()) {
			String key = toKey(entry.getKey());
			// Fails the whole write for a target with no registered key, since readObject could
			// not resolve it.
			if (!targetByKey.containsKey(key)) {
				throw new NotSerializableException("Unknown palette target " + key);
			}
			out.writeUTF(key);
			out.writeInt(swatches.indexOf(entry.getValue()));
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		int count = in.readInt();
		// Any negative count, not only -1, restores a null palette.
		if (count < 0) {
			palette = null;
			return;
		}
		List<Palette.Swatch> swatches = new ArrayList<>();
		for (int k = 0; k < count; k++) {
			// Java evaluates arguments left to right, so the first int read is the rgb and the
			// second the population, matching the write order.
			swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
		}
		int chosenCount = in.readInt();
		if (chosenCount < 0) {
			throw new InvalidObjectException("Bad target count " + chosenCount);
		}
		Map<Target, Palette.Swatch> chosen = new LinkedHashMap<>();
		for (int k = 0; k < chosenCount; k++) {
			String key = in.readUTF();
			Target target = targetByKey.get(key);
			if (target == null) {
				throw new InvalidObjectException("Unknown palette target " + key);
			}
			int index = in.readInt();
			// Checks the index against the swatch count just read, so a corrupt stream fails with
			// InvalidObjectException instead of an index error.
			if (index < 0 || index >= count) {
				throw new InvalidObjectException("Bad swatch index " + index);
			}
			chosen.put(target, swatches.get(index));
		}
		palette = new Palette(swatches, chosen);
	}

	/**
	 * Joins the target's exclusive flag and its weight, lightness and saturation values with
	 * underscores, so targets with identical settings share a key whatever object they are. The
	 * field order here is part of the stream format: changing it makes keys in stored data
	 * unreadable.
	 */
	private static String toKey(Target target) {
		return target.exclusive + "_" + target.weights[2] + "_" + target.weights[1] + "_" + target.lightnessTargets[0] + "_" + target.lightnessTargets[1] + "_" + target.lightnessTargets[2] + "_" + target.weights[0] + "_" + target.saturationTargets[0] + "_" + target.saturationTargets[1] + "_" + target.saturationTargets[2];
	}
}
