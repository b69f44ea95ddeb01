// Stand-in for Glide 3's Encoder (com.bumptech.glide.load.Encoder), written for this project:
// writes data of type T to a stream.
package com.bumptech.glide.load;

import java.io.OutputStream;

public interface Encoder<T> {
    /** Writes the data to the stream; returns whether it was written. */
    boolean a(T data, OutputStream os);

    /** The encoder's id. */
    String a();
}
