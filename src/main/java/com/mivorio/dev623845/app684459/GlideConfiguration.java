/*
 * Sets Glide's preferred bitmap decode format to ARGB_8888, trading memory for full colour
 * quality.
 */
package com.mivorio.dev623845.app684459;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // Apply options to the builder here.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    /**
     * Left empty, so Glide keeps its default loaders.
     */
    @Override
    public final void registerComponents(Context context, Glide glide) {
    }

}
