package com.mivorio.dev682265.app901952;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b.a;

/**
 * A {@link com.bumptech.glide.f.b.a} for {@link android.support.v7.d.b} objects.
 *
 */
public final class PaletteTarget extends a {
    private final int width;
    private final int height;
    PaletteListener listener;

    /**
     * Constructor using the original size
     */
    public PaletteTarget(PaletteListener listener) {
        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the source image size is requested.
        this(listener, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    private PaletteTarget(PaletteListener listener, int width, int height) {
        this.listener = listener;
        this.width = width;
        this.height = height;
    }

    @SuppressWarnings("RedundantMethodOverride")
    @Override
    public final void a(Drawable placeholder) {
        super.a(placeholder);
    }

    @Override
    public final void a(com.bumptech.glide.f.b.g cb) {
        // Width and height are fixed at construction, so if this check fails, it fails the same
        // way on every call.
        if (!com.bumptech.glide.h.h.a(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + width + " and height: " + height + ", either provide dimensions in the constructor"
                    + " or call override()");
        }
        cb.a(width, height);
    }

    @SuppressWarnings("RedundantMethodOverride")
    @Override
    public final void a(Exception e, Drawable derp) {
        super.a(e, derp);
    }

    @Override
    public final void a(Object resource, com.bumptech.glide.f.a.c glideAnimation) {
        // Throws ClassCastException if the resource is not a b. Only the one-argument
        // onPaletteReady is called, and a null listener drops the result.
        android.support.v7.d.b palette = (android.support.v7.d.b) resource;
        if (this.listener != null) {
            this.listener.onPaletteReady(palette);
        }
    }
}
