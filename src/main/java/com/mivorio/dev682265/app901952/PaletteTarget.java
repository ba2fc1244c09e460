package com.mivorio.dev682265.app901952;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

/**
 * A {@link BaseTarget} for {@link Palette} objects.
 *
 */
public final class PaletteTarget extends BaseTarget {
    private final int width;
    private final int height;
    PaletteListener listener;

    /**
     * Constructor using the original size
     */
    public PaletteTarget(PaletteListener listener) {
        // SIZE_ORIGINAL requests the source image size.
        this(listener, SIZE_ORIGINAL, SIZE_ORIGINAL);
    }

    private PaletteTarget(PaletteListener listener, int width, int height) {
        this.listener = listener;
        this.width = width;
        this.height = height;
    }

    @SuppressWarnings("RedundantMethodOverride")
    @Override
    public final void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        // Width and height are fixed at construction, so if this check fails, it fails the same
        // way on every call.
        if (!Util.isValidDimensions(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + width + " and height: " + height + ", either provide dimensions in the constructor"
                    + " or call override()");
        }
        cb.onSizeReady(width, height);
    }

    @SuppressWarnings("RedundantMethodOverride")
    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public final void onResourceReady(Object resource, GlideAnimation glideAnimation) {
        // Throws ClassCastException if the resource is not a Palette. Only the one-argument
        // onPaletteReady is called, and a null listener drops the result.
        Palette palette = (Palette) resource;
        if (this.listener != null) {
            this.listener.onPaletteReady(palette);
        }
    }
}
