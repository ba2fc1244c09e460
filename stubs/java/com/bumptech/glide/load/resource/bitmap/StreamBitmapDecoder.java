// Stand-in for Glide 3's stream-to-Bitmap decoder, written from this app's callers.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.e;
import com.bumptech.glide.load.resource.c_2;

import java.io.IOException;
import java.io.InputStream;

/** Decodes an image stream with BitmapFactory, at the image's own size. */
public class StreamBitmapDecoder implements e<InputStream, Bitmap> {
    @Override
    public l<Bitmap> a(InputStream source, int width, int height) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(source);
        if (bitmap == null) {
            throw new IOException("Cannot decode the image");
        }
        return new c_2<>(bitmap);
    }

    @Override
    public String a() {
        return "StreamBitmapDecoder";
    }
}
