// Stand-in for Glide 3's resource (obfuscated name load.b.l), written from this app's callers.
package com.bumptech.glide.load.b;

/** Holds a loaded value. */
public interface l<Z> {
    /** The value. */
    Z a();

    /** Recycles the value; the resource is not used after this. */
    void c();
}
