// Stand-in for Glide 3's ResourceDecoder (com.bumptech.glide.load.ResourceDecoder), written for
// this project: decodes a source of type T into a resource holding a Z.
package com.bumptech.glide.load;

import com.bumptech.glide.load.b.l;

import java.io.IOException;

public interface e<T, Z> {
    /** Decodes the source, or returns null when it cannot be decoded. */
    l<Z> a(T source, int width, int height) throws IOException;

    /** The decoder's id. */
    String a();
}
