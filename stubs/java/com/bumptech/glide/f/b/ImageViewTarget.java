// Stand-in for Glide 3's ImageView target, written from this app's callers.
package com.bumptech.glide.f.b;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** Shows a loaded Bitmap in an ImageView at the image's own size; a failure leaves the view as it is. */
public class ImageViewTarget extends a {
    private final ImageView view;

    public ImageViewTarget(ImageView view) {
        this.view = view;
    }

    @Override
    public void a(g cb) {
        cb.a(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    public void a(Object resource, com.bumptech.glide.f.a.c animation) {
        view.setImageBitmap((Bitmap) resource);
    }
}
