package com.mivorio.dev623845.app684459;

import android.graphics.Bitmap;
import android.support.v7.d.b;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Reads either a raw bitmap or an encoded palette, telling them apart by the first byte.
 */
public class PaletteBitmapDecoder implements ResourceDecoder {

    private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;
    private final ResourceDecoder<InputStream, b> paletteDecoder;

    public PaletteBitmapDecoder(ResourceDecoder<InputStream, b> paletteDecoder, ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    private Resource<b> decodePalette(InputStream source, int width, int height) throws IOException {
        InputStream t;
        // Input must support mark(), wrap in a BufferedInputStream if required.
        if (!source.markSupported()) {
            t = new BufferedInputStream(source);
        } else {
            t = source;
        }

        if (!t.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }
        // Only one byte is peeked, so a mark limit of 1 is enough.
        t.mark(1);
        boolean isBitmap;

        // Encoded palettes start with a 0 byte; anything else is a bitmap.
        isBitmap = t.read() != 0;

        t.reset();
        source = t;

        if (isBitmap) {
            // Got a bitmap, so convert it into a palette
            Resource<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height);

            try {
                // A palette is built from the bitmap using the eight custom targets.
                b builder
                        = new b.a(bitmapResource.get()).a().a(PaletteTargets.ALPHA).a(PaletteTargets.BETA).a(PaletteTargets.GAMMA).a(PaletteTargets.DELTA).a(PaletteTargets.EPSILON).a(PaletteTargets.ZETA).a(PaletteTargets.ETA).a(PaletteTargets.THETA).b();
                // If no swatch matches, the build is repeated with the targets cleared so the
                // palette is not empty.
                if (Collections.unmodifiableList(builder.a).isEmpty()) {
                    // No swatches were found, so generate again with the targets cleared.
                    b.a bldr = new b.a(bitmapResource.get()).a().a(PaletteTargets.ALPHA).a(PaletteTargets.BETA).a(PaletteTargets.GAMMA).a(PaletteTargets.DELTA).a(PaletteTargets.EPSILON).a(PaletteTargets.ZETA).a(PaletteTargets.ETA).a(PaletteTargets.THETA);
                    bldr.a.clear();
                    builder = bldr.b();
                }
                return new SimpleResource<b>(builder);
            } finally {
                // The bitmap resource is released whether or not palette building throws.
                bitmapResource.recycle();
            }
        }

        // The 0 marker byte is consumed before the palette decoder reads the rest.
        if (source.read() != 0) {
            throw new IOException("Cannot read palette magic.");
        }

        // Use the normal palette decoder for non-bitmap-embedded palettes
        return paletteDecoder.decode(source, width, height);
    }

    @Override
    public Resource decode(Object o, int width, int height) throws IOException {
        return decodePalette((InputStream) o, width, height);
    }

    @Override
    public String getId() {
        return PaletteBitmapDecoder.class.getSimpleName();
    }
}
