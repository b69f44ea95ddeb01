package com.mivorio.dev623845.app684459;

import android.support.v7.d.b;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.f;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a 0 marker byte ahead of the palette, which PaletteBitmapDecoder checks for.
 */
public class PaletteResourceEncoder implements f {
    private final f<b> encoder;

    public PaletteResourceEncoder(f<b> encoder) {
        this.encoder = encoder;
    }

    private boolean encodePalette(l<b> resource, OutputStream os) {
        try {
            // A leading 0 byte marks an encoded palette.
            os.write(0x00);
        } catch (IOException e) {
            // A failed marker write returns false so the wrapped encoder never writes an unmarked
            // payload.
            return false;
        }
        return encoder.a(resource, os);
    }

    @Override
    public String a() {
        return PaletteResourceEncoder.class.getSimpleName();
    }

    @Override
    public boolean a(Object o, OutputStream os) {
        return encodePalette((l) o, os);
    }
}
