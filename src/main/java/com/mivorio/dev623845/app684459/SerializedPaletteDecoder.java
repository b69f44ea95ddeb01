/*
 * Reads a Palette back from a stream holding a Java-serialized PaletteHolder, as written by
 * SerializedPaletteEncoder; the width and height Glide passes are ignored.
 */
package com.mivorio.dev623845.app684459;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SerializedPaletteDecoder implements ResourceDecoder {
    private static Resource<Palette> readPalette(InputStream is) throws IOException {
        try {
            ObjectInputStream ois = new ObjectInputStream(is);
            PaletteHolder holder = (PaletteHolder) ois.readObject();
            return new SimpleResource<Palette>(holder.palette);
        } catch (Exception e) {
            throw new IOException("Cannot read palette", e);
        }
    }

    @Override
    public Resource decode(Object o, int width, int height) throws IOException {
        return readPalette((InputStream) o);
    }

    @Override
    public String getId() {
        return SerializedPaletteDecoder.class.getSimpleName();
    }
}
