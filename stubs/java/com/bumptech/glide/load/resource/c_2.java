// Stand-in for Glide 3's simple resource (obfuscated name load.resource.c_2), written from this app's callers.
package com.bumptech.glide.load.resource;

import com.bumptech.glide.load.b.l;

/** A resource that just holds its value; recycling frees nothing. */
public class c_2<T> implements l<T> {
    private final T value;

    public c_2(T value) {
        if (value == null) {
            throw new NullPointerException("value");
        }
        this.value = value;
    }

    @Override
    public T a() {
        return value;
    }

    @Override
    public void c() {
    }
}
