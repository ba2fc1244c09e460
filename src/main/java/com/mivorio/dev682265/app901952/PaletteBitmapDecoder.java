package com.mivorio.dev682265.app901952;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.c_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * A decoder that can decode both re-encoded bitmaps and palettes serialized in a proprietary
 * format.
 */
public class PaletteBitmapDecoder implements com.bumptech.glide.load.e 
{
	private final com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder;
	private final com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder;

	public PaletteBitmapDecoder(com.bumptech.glide.load.e<InputStream,android.support.v7.d.b> paletteDecoder, com.bumptech.glide.load.e<InputStream,Bitmap> bitmapDecoder) {
		this.paletteDecoder = paletteDecoder;
		this.bitmapDecoder = bitmapDecoder;
	}

	private com.bumptech.glide.load.b.l<android.support.v7.d.b> decodePalette(InputStream source, int width, int height) throws IOException {
		if (!source.markSupported()) {
			source = new BufferedInputStream(source);
		}

		if (!source.markSupported()) {
		    throw new IllegalArgumentException("Cannot peek");
        }
        source.mark(1);

        int magic = source.read();
        boolean isBitmap = (magic != 0);
        source.reset();

		if (isBitmap) {
			// re-encoded Bitmap
			Bitmap bitmap = null;
			com.bumptech.glide.load.b.l<Bitmap> bitmapResource = bitmapDecoder.a(source, width, height);
			try {
				bitmap = bitmapResource.a();
				android.support.v7.d.b.a generatedBuilder = new android.support.v7.d.b.a(bitmap);
				android.support.v7.d.b palette = generatedBuilder
						.a()
						.a(PaletteTargets.VIBRANT)
						.a(PaletteTargets.LIGHT_VIBRANT)
						.a(PaletteTargets.DARK_VIBRANT)
						.a(PaletteTargets.MUTED)
						.a(PaletteTargets.LIGHT_MUTED)
						.a(PaletteTargets.DARK_MUTED)
						.a(PaletteTargets.LIGHTEST)
						.a(PaletteTargets.DARKEST)
						.b();

				if (Collections.unmodifiableList(palette.a).isEmpty()) {
					generatedBuilder = new android.support.v7.d.b.a(bitmapResource.a())
							.a()
							.a(PaletteTargets.VIBRANT)
							.a(PaletteTargets.LIGHT_VIBRANT)
							.a(PaletteTargets.DARK_VIBRANT)
							.a(PaletteTargets.MUTED)
							.a(PaletteTargets.LIGHT_MUTED)
							.a(PaletteTargets.DARK_MUTED)
							.a(PaletteTargets.LIGHTEST)
							.a(PaletteTargets.DARKEST);
					generatedBuilder.a.clear();
					palette = generatedBuilder.b();
				}

				return new c_2<>(palette);
			}
			finally {
				bitmapResource.c();
			}
		}
		else {
			// Serialized Palette
			if (source.read() == 0) {
				return paletteDecoder.a(source, width, height);
			}
			else {
				throw new IOException("Cannot read palette magic.");
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final com.bumptech.glide.load.b.l a(Object source, int width, int height) throws IOException {
		return decodePalette((InputStream)source, width, height);
	}

	@Override
	public final String a() {
		return PaletteBitmapDecoder.class.getSimpleName();
	}
}
