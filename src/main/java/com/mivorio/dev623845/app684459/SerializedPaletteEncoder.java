package com.mivorio.dev623845.app684459;

import android.support.v7.d.b;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.f;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializedPaletteEncoder implements f {
    /**
     * The output stream is flushed but never closed here; closing stays with the caller.
     */
    private static boolean writePalette(l<b> resource, OutputStream os) {
        PaletteHolder holder = new PaletteHolder(resource.a());
        try {
            ObjectOutputStream oos = new ObjectOutputStream(os);
            oos.writeObject(holder);
            oos.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public String a() {
        return SerializedPaletteEncoder.class.getSimpleName();
    }

    @Override
    public boolean a(Object o, OutputStream os) {
        return writePalette((l) o, os);
    }
}
