// Stand-in for Glide 3's request type (obfuscated name f.b_2), written from this app's callers.
package com.bumptech.glide.f;

/** A running or finished load. */
public interface b_2 {
    /** Cancels the load: nothing more is delivered to its target. */
    void clear();
}
