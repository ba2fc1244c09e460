// Stand-in for Glide 3's resource decoder (obfuscated name load.e), written from this app's callers.
package com.bumptech.glide.load;

import java.io.IOException;

/** Turns a source (e.g. an InputStream) into a resource holding a value of type Z. */
public interface e<T, Z> {
    com.bumptech.glide.load.b.l<Z> a(T source, int width, int height) throws IOException;

    /** An id for this decoder; it is part of the disk-cache key. */
    String a();
}
