// Stand-in for Glide 3's GlideBuilder (com.bumptech.glide.GlideBuilder), written for this
// project: only the decode-format option that GlideConfiguration sets.
package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

public class GlideBuilder {
    /** The decode format to use; null until a module sets it. */
    public DecodeFormat g;
}
