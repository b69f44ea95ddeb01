package com.mivorio.dev623845.app684459;

import android.support.v7.d.b;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.e;
import com.bumptech.glide.load.resource.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SerializedPaletteDecoder implements e {
    /**
     * Every failure, including a bad cast or a missing class, is rethrown as an IOException so
     * callers only handle one exception type.
     */
    private static l<b> readPalette(InputStream is) throws IOException {
        try {
            ObjectInputStream ois = new ObjectInputStream(is);
            PaletteHolder holder = (PaletteHolder) ois.readObject();
            b p = holder.palette;
            return new c_2<b>(p);
        } catch (Exception e) {
            throw new IOException("Cannot read palette", e);
        }
    }

    @Override
    public l a(Object o, int width, int height) throws IOException {
        return readPalette((InputStream) o);
    }

    @Override
    public String a() {
        return SerializedPaletteDecoder.class.getSimpleName();
    }
}
