/*
 * Writes a Palette resource by putting one marker byte on the stream and then handing the stream
 * to the wrapped encoder; PaletteBitmapDecoder reads that byte to tell encoded palettes from image
 * data.
 */
package com.mivorio.dev623845.app684459;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteResourceEncoder implements ResourceEncoder {
    private final ResourceEncoder<Palette> encoder;

    public PaletteResourceEncoder(ResourceEncoder<Palette> encoder) {
        this.encoder = encoder;
    }

    private boolean encodePalette(Resource<Palette> resource, OutputStream os) {
        try {
            // A leading 0 byte marks an encoded palette.
            os.write(0x00);
        } catch (IOException e) {
            // If the marker cannot be written, the wrapped encoder is not called and encoding
            // reports failure.
            return false;
        }
        return encoder.encode(resource, os);
    }

    @Override
    public String getId() {
        return PaletteResourceEncoder.class.getSimpleName();
    }

    @Override
    public boolean encode(Object o, OutputStream os) {
        return encodePalette((Resource) o, os);
    }
}
