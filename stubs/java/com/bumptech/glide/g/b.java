// Stand-in for Glide 3's empty signature (obfuscated name g.b), written from this app's callers.
package com.bumptech.glide.g;

import com.bumptech.glide.load.c_2;

/** The signature that adds nothing to a cache key. */
public final class b implements c_2 {
    private static final b EMPTY = new b();

    private b() {
    }

    public static c_2 a() {
        return EMPTY;
    }

    @Override
    public String key() {
        return "";
    }
}
