/*
 * A Glide decoder that produces a Palette from a stream holding either encoded image data or a
 * serialized palette. It peeks at the first byte without consuming it. A nonzero byte means an
 * image: the bitmap decoder builds a Bitmap, which is then analysed for eight colour targets. A
 * zero byte means a serialized palette: that marker byte is skipped and the remaining bytes go to
 * the palette decoder. decode is the entry point, and getId returns the class's simple name as the
 * decoder's identifier.
 */
package com.mivorio.dev682265.app901952;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A decoder that can decode both re-encoded bitmaps and palettes serialized in a proprietary
 * format.
 */
public class PaletteBitmapDecoder implements ResourceDecoder 
{
	/**
	 * Given the stream after the zero marker byte has been consumed.
	 */
	private final ResourceDecoder<InputStream, Palette> paletteDecoder;
	/**
	 * Decodes the image bytes; its resource is recycled once the palette is built.
	 */
	private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

	public PaletteBitmapDecoder(ResourceDecoder<InputStream,Palette> paletteDecoder, ResourceDecoder<InputStream,Bitmap> bitmapDecoder) {
		this.paletteDecoder = paletteDecoder;
		this.bitmapDecoder = bitmapDecoder;
	}

	private Resource<Palette> decodePalette(InputStream source, int width, int height) throws IOException {
		// Peeking needs mark and reset; wrapping the stream in a BufferedInputStream adds that
		// support when the source lacks it.
		if (!source.markSupported()) {
			source = new BufferedInputStream(source);
		}

		if (!source.markSupported()) {
		    throw new IllegalArgumentException("Cannot peek");
        }
        // A read limit of 1 is enough, since only one byte is read before reset.
        source.mark(1);

        int magic = source.read();
        // Zero marks a serialized palette; any other value, including -1 for an empty stream, is
        // treated as image data.
        boolean isBitmap = (magic != 0);
        source.reset();

		if (isBitmap) {
			// re-encoded Bitmap
			Bitmap bitmap = null;
			// The stream is back at its first byte, so the bitmap decoder sees the whole image.
			Resource<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height);
			try {
				bitmap = bitmapResource.get();
				Palette.Builder generatedBuilder = new Palette.Builder(bitmap);
				// Default targets are cleared first, so only these eight targets are searched.
				Palette palette = generatedBuilder
						.clearTargets()
						.addTarget(PaletteTargets.VIBRANT)
						.addTarget(PaletteTargets.LIGHT_VIBRANT)
						.addTarget(PaletteTargets.DARK_VIBRANT)
						.addTarget(PaletteTargets.MUTED)
						.addTarget(PaletteTargets.LIGHT_MUTED)
						.addTarget(PaletteTargets.DARK_MUTED)
						.addTarget(PaletteTargets.LIGHTEST)
						.addTarget(PaletteTargets.DARKEST)
						.generate();

				// An empty result means the default filters rejected every colour, e.g. in an
				// almost black or almost white image; the second pass searches the same targets
				// with the filters cleared, so those colours count.
				if (palette.getSwatches().isEmpty()) {
					generatedBuilder = new Palette.Builder(bitmapResource.get())
							.clearTargets()
							.addTarget(PaletteTargets.VIBRANT)
							.addTarget(PaletteTargets.LIGHT_VIBRANT)
							.addTarget(PaletteTargets.DARK_VIBRANT)
							.addTarget(PaletteTargets.MUTED)
							.addTarget(PaletteTargets.LIGHT_MUTED)
							.addTarget(PaletteTargets.DARK_MUTED)
							.addTarget(PaletteTargets.LIGHTEST)
							.addTarget(PaletteTargets.DARKEST);
					generatedBuilder.clearFilters();
					palette = generatedBuilder.generate();
				}

				return new SimpleResource<>(palette);
			}
			finally {
				// Runs whether palette generation finishes or throws, so the decoded bitmap is
				// always handed back through recycle.
				bitmapResource.recycle();
			}
		}
		else {
			// Serialized Palette
			if (source.read() == 0) {
				// The marker byte was consumed by the read above, so the palette decoder starts at
				// the serialized data.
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
		// The source must be an InputStream; any other type fails the cast with a
		// ClassCastException.
		return decodePalette((InputStream)source, width, height);
	}

	@Override
	public final String getId() {
		// The id is the simple class name, so renaming the class changes it.
		return PaletteBitmapDecoder.class.getSimpleName();
	}
}
