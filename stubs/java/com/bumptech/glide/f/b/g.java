// Stand-in for Glide 3's size-ready callback (obfuscated name f.b.g), written from this app's callers.
package com.bumptech.glide.f.b;

/** A target calls this with the size it wants the resource in. */
public interface g {
    void a(int width, int height);
}
