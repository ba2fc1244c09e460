// Stand-in for Glide 3's animation type (obfuscated name f.a.c), written from this app's callers.
package com.bumptech.glide.f.a;

/** An animation to show a resource with; the stand-in never makes one (targets get null). */
public interface c {
}
