// Stand-in for Glide 3's DecodeFormat (com.bumptech.glide.load.DecodeFormat), written for this
// project: only the constant the app uses.
package com.bumptech.glide.load;

public enum DecodeFormat {
    /** Prefer decoding bitmaps as ARGB_8888. */
    PREFER_ARGB_8888
}
