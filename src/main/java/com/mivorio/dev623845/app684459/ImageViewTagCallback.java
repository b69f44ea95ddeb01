/*
 * Applies a loaded drawable to an ImageView only if the view still exists and its tag is a String
 * equal, ignoring case, to the tag given at construction, then clears the tag. The soft reference
 * lets the view be collected while a load is pending.
 */
package com.mivorio.dev623845.app684459;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageViewTagCallback implements ImageLoader.Callback {
    private final SoftReference<ImageView> viewRef;
    private final String expectedTag;

    public ImageViewTagCallback(ImageView imageView, String expectedTag) {
        viewRef = new SoftReference<ImageView>(imageView);
        this.expectedTag = expectedTag;
    }

    @Override
    public void onImageLoaded(BitmapDrawable drawable) {
        ImageView iv = viewRef.get();
        if (iv != null) {
            Object tag = iv.getTag();
            if (tag != null && tag instanceof String) {
                boolean doSet;
                String s = (String) tag;
                if (s != null) {
                    // A null expectedTag never matches, since equalsIgnoreCase returns false for
                    // null, so nothing is set.
                    doSet = s.equalsIgnoreCase(expectedTag);
                } else {
                    doSet = true;
                }
                if (doSet) {
                    iv.setImageDrawable(drawable);
                    // After clearing, any later callback for the same tag finds no String tag and
                    // leaves the view alone.
                    iv.setTag(null);
                }
            }
        }
    }
}
