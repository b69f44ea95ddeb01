/*
 * Decodes an input stream into a Palette resource for Glide, telling two kinds of input apart by
 * their first byte. A 0 byte marks data written by PaletteResourceEncoder, which is stripped
 * before the wrapped palette decoder reads the rest. Any other first byte means image data: the
 * wrapped bitmap decoder turns it into a bitmap, a Palette.Builder analyses it with the eight
 * PaletteTargets, and the bitmap is released afterwards.
 */
package com.mivorio.dev623845.app684459;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaletteBitmapDecoder implements ResourceDecoder {

    private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;
    private final ResourceDecoder<InputStream, Palette> paletteDecoder;

    public PaletteBitmapDecoder(ResourceDecoder<InputStream, Palette> paletteDecoder, ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    /**
     * The first byte is peeked with mark(1), read and reset, so whichever decoder runs next still
     * sees the whole stream. An empty stream reads -1, not 0, and so takes the bitmap path.
     */
    private Resource<Palette> decodePalette(InputStream source, int width, int height) throws IOException {
        InputStream markable;
        // Input must support mark(), wrap in a BufferedInputStream if required.
        if (!source.markSupported()) {
            // BufferedInputStream supports mark and reset, so wrapping guarantees the peek below
            // can be undone.
            markable = new BufferedInputStream(source);
        } else {
            markable = source;
        }

        if (!markable.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }
        markable.mark(1);
        boolean isBitmap;

        // Encoded palettes start with a 0 byte; anything else is a bitmap.
        isBitmap = markable.read() != 0;

        markable.reset();
        // From here on reads go through the markable stream, since a BufferedInputStream wrapper
        // may already hold bytes taken from the original source.
        source = markable;

        if (isBitmap) {
            // Got a bitmap, so convert it into a palette
            Resource<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height);

            try {
                // clearFilters drops the builder's default swatch filter so no colours are
                // excluded by it, and the eight PaletteTargets are added to be scored.
                Palette palette
                        = new Palette.Builder(bitmapResource.get()).clearFilters().addTarget(PaletteTargets.ALPHA).addTarget(PaletteTargets.BETA).addTarget(PaletteTargets.GAMMA).addTarget(PaletteTargets.DELTA).addTarget(PaletteTargets.EPSILON).addTarget(PaletteTargets.ZETA).addTarget(PaletteTargets.ETA).addTarget(PaletteTargets.THETA).generate();
                if (palette.getSwatches().isEmpty()) {
                    // No swatches were found, so generate again with the targets cleared.
                    Palette.Builder builder = new Palette.Builder(bitmapResource.get()).clearFilters().addTarget(PaletteTargets.ALPHA).addTarget(PaletteTargets.BETA).addTarget(PaletteTargets.GAMMA).addTarget(PaletteTargets.DELTA).addTarget(PaletteTargets.EPSILON).addTarget(PaletteTargets.ZETA).addTarget(PaletteTargets.ETA).addTarget(PaletteTargets.THETA);
                    builder.clearTargets();
                    palette = builder.generate();
                }
                return new SimpleResource<Palette>(palette);
            } finally {
                // Runs whether or not palette generation throws, releasing the decoded bitmap
                // resource once the palette no longer needs it.
                bitmapResource.recycle();
            }
        }

        // Consumes the 0 marker byte so the palette decoder starts at the encoded data.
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
