/*
 * Wraps another palette encoder and writes a single zero byte ahead of each palette it encodes. An
 * IOException while writing makes encode return false instead of throwing.
 */
package com.mivorio.dev682265.app901952;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

public class MarkedPaletteEncoder implements ResourceEncoder 
{
	private final ResourceEncoder<Palette> encoder;

	public MarkedPaletteEncoder(ResourceEncoder<Palette> encoder) {
		this.encoder = encoder;
	}

	private boolean encodePalette(Resource<Palette> data, OutputStream os) {
		try {
			os.write(0); // serialized palette marker
			return encoder.encode(data, os);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public final String getId() {
		// The id is the class's simple name, so it is the same for every instance whatever encoder
		// it wraps.
		return MarkedPaletteEncoder.class.getSimpleName();
	}

	@SuppressWarnings("unchecked")
	@Override
	public final boolean encode(Object data, OutputStream os) {
		// The raw cast hands the resource on as a palette resource without checking its type.
		return encodePalette((Resource)data, os);
	}
}
