// Stand-in for Glide 3's cache key / signature (obfuscated name load.c_2), written from this app's callers.
package com.bumptech.glide.load;

/** A signature that goes into a request's disk-cache key; implementations compare by value. */
public interface c_2 {
    /** The text this signature adds to the disk-cache key. */
    String key();
}
