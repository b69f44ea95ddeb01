// Stand-in for Glide 3's module interface (com.bumptech.glide.module.GlideModule), written for
// this project: a module applies its options to a GlideBuilder.
package com.bumptech.glide.d;

import com.bumptech.glide.GlideBuilder;

public interface a {
    /** Applies this module's options to the builder. */
    void a(GlideBuilder builder);
}
