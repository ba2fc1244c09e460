// Stand-in for Glide 3's string signature (obfuscated name g.c), written from this app's callers.
package com.bumptech.glide.g;

import com.bumptech.glide.load.c_2;

/** A signature made of a string: requests with other strings get other cache entries. */
public final class c implements c_2 {
    private final String value;

    public c(String value) {
        if (value == null) {
            throw new NullPointerException("value");
        }
        this.value = value;
    }

    @Override
    public String key() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof c && ((c) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
