package com.mivorio.dev682265.app901952;

import com.bumptech.glide.load.resource.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

@SuppressWarnings("unused")
public class PaletteStreamDecoder implements com.bumptech.glide.load.e 
{

	private static com.bumptech.glide.load.b.l<android.support.v7.d.b> readPalette(InputStream source) throws IOException {
		try {
			ObjectInputStream ois = new ObjectInputStream(source) {
				private boolean rootResolved;

				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!rootResolved) {
						if (!SerializedPalette.class.getName().equals(desc.getName())) {
							throw new InvalidClassException(desc.getName(), "Unexpected palette class");
						}
						rootResolved = true;
					}
					return super.resolveClass(desc);
				}

				@Override
				protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
					throw new InvalidClassException("Unexpected proxy class");
				}
			};
			SerializedPalette sp = (SerializedPalette)ois.readObject();
			return new c_2<>(sp.palette);
		} catch (Exception e) {
			throw new IOException("Cannot read palette", e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final com.bumptech.glide.load.b.l a(Object source, int width, int height) throws IOException {
		return readPalette((InputStream)source);
	}

	@Override
	public final String a() {
		return PaletteStreamDecoder.class.getSimpleName();
	}
}
