// Stand-in for Glide 3's size utilities (obfuscated name h.h), written from this app's callers.
package com.bumptech.glide.h;

public final class h {
    private h() {
    }

    /** True when each size is > 0 or Integer.MIN_VALUE (meaning: the source's own size). */
    public static boolean a(int width, int height) {
        return valid(width) && valid(height);
    }

    private static boolean valid(int size) {
        return size > 0 || size == Integer.MIN_VALUE;
    }
}
