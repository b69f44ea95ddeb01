// Stand-in for Glide 3's ResourceEncoder (com.bumptech.glide.load.ResourceEncoder), written for
// this project: an encoder of resources holding a T.
package com.bumptech.glide.load;

import com.bumptech.glide.load.b.l;

public interface f<T> extends Encoder<l<T>> {
}
