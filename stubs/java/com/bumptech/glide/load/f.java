// Stand-in for Glide 3's encoder (obfuscated name load.f), written from this app's callers.
package com.bumptech.glide.load;

import java.io.OutputStream;

/** Writes a resource to a stream (for the disk cache). */
public interface f<T> {
    /** data is a {@link com.bumptech.glide.load.b.l} resource; returns false when writing failed. */
    boolean a(Object data, OutputStream os);

    /** An id for this encoder. */
    String a();
}
