/*
 * Decodes a bitmap from a stream at a power-of-two sample size that fits a requested size, itself
 * capped by the static maxWidth and maxHeight, which fall back to 2048 while unset.
 * decodeSampledBitmap reads only the image bounds first, has calculateInSampleSize pick the
 * factor, then rewinds the stream and decodes for real.
 */
package com.mivorio.dev623845.app684459;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapSampler {
    /**
     * Package-private and zero by default; zero or below counts as unset, so the getter falls back
     * to 2048.
     */
    static int maxWidth;
    static int maxHeight;

    public static int getMaxWidth() {
        if (maxWidth > 0) {
            return maxWidth;
        } else {
            return 2048;
        }
    }

    /**
     * Doubles the factor until both sides divided by it fit the request. Example: a 4000x3000
     * image with a 1000x1000 request goes 1, 2, 4; at 4 the sides are 1000 and 750, which no
     * longer exceed 1000, so 4 is returned. If the bounds pass failed, BitmapFactory reports -1
     * for both sides and the result stays 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int requestedWidth, int requestedHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        int maxWidth = getMaxWidth();
        int maxHeight = getMaxHeight();

        // Clamping the request keeps a large request from producing a bitmap above the cap.
        if (requestedWidth > maxWidth) {
            requestedWidth = maxWidth;
        }
        if (requestedHeight > maxHeight) {
            requestedHeight = maxHeight;
        }

        if (height > requestedHeight || width > requestedWidth) {
            while ((height / inSampleSize) > requestedHeight
                    || (width / inSampleSize) > requestedWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Needs a stream on which mark and reset work; the Integer.MAX_VALUE mark limit lets the
     * bounds pass read any amount before rewinding. Returns null when BitmapFactory cannot decode
     * the data.
     */
    public static Bitmap decodeSampledBitmap(InputStream is, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        is.mark(Integer.MAX_VALUE);
        BitmapFactory.decodeStream(is, null, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        try {
            is.reset();
        } catch (IOException e) {
            // Decode from the current position when the stream cannot be rewound.
        }
        return BitmapFactory.decodeStream(is, null, options);
    }

    public static int getMaxHeight() {
        if (maxHeight > 0) {
            return maxHeight;
        } else {
            return 2048;
        }
    }

    /**
     * True only when both limits are positive.
     */
    public static boolean isLimitSet() {
        return maxWidth > 0 && maxHeight > 0;
    }
}
