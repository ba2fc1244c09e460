package com.mivorio.dev682265.app901952;

import android.graphics.Bitmap;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * A decoder that can decode both re-encoded bitmaps and palettes serialized in a proprietary
 * format.
 */
public class PaletteBitmapDecoder implements ResourceDecoder 
{
	private final ResourceDecoder<InputStream, android.support.v7.d.b> paletteDecoder;
	private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

	public PaletteBitmapDecoder(ResourceDecoder<InputStream,android.support.v7.d.b> paletteDecoder, ResourceDecoder<InputStream,Bitmap> bitmapDecoder) {
		this.paletteDecoder = paletteDecoder;
		this.bitmapDecoder = bitmapDecoder;
	}

	private Resource<android.support.v7.d.b> decodePalette(InputStream source, int width, int height) throws IOException {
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
			Resource<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height);
			try {
				bitmap = bitmapResource.get();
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
					generatedBuilder = new android.support.v7.d.b.a(bitmapResource.get())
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

				return new SimpleResource<>(palette);
			}
			finally {
				bitmapResource.recycle();
			}
		}
		else {
			// Serialized Palette
			if (source.read() == 0) {
				return paletteDecoder.decode(source, width, height);
			}
			else {
				throw new IOException("Cannot read palette magic.");
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final Resource decode(Object source, int width, int height) throws IOException {
		return decodePalette((InputStream)source, width, height);
	}

	@Override
	public final String getId() {
		return PaletteBitmapDecoder.class.getSimpleName();
	}
}
