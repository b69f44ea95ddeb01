// Stand-in for Glide 3's SimpleResource (com.bumptech.glide.load.resource.SimpleResource),
// written for this project: holds one object and has nothing to release.
package com.bumptech.glide.load.resource;

import com.bumptech.glide.load.b.l;

import java.util.Objects;

public class c_2<T> implements l<T> {
    private final T data;

    public c_2(T data) {
        this.data = Objects.requireNonNull(data, "data");
    }

    @Override
    public T a() {
        return data;
    }

    @Override
    public void c() {
        // Nothing to release.
    }
}
