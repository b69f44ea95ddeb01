// Stand-in for Glide 3's Resource (com.bumptech.glide.load.engine.Resource), written for this
// project: wraps a decoded object that can be released.
package com.bumptech.glide.load.b;

public interface l<Z> {
    /** The wrapped object. */
    Z a();

    /** Releases the wrapped object. */
    void c();
}
