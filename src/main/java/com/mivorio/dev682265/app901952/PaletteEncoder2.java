package com.mivorio.dev682265.app901952;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteEncoder2 implements com.bumptech.glide.load.f 
{
	private final com.bumptech.glide.load.f<android.support.v7.d.b> encoder;

	public PaletteEncoder2(com.bumptech.glide.load.f<android.support.v7.d.b> encoder) {
		this.encoder = encoder;
	}

	private boolean encodePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> data, OutputStream os) {
		try {
			os.write(0); // serialized palette marker
			return encoder.a(data, os);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public final String a() {
		return PaletteEncoder2.class.getSimpleName();
	}

	@SuppressWarnings("unchecked")
	@Override
	public final boolean a(Object data, OutputStream os) {
		return encodePalette((com.bumptech.glide.load.b.l)data, os);
	}
}
