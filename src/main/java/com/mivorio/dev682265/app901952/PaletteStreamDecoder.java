/*
 * A Glide decoder that rebuilds a Palette from a Java-serialized SerializedPalette object. The
 * stream's root object must be of class SerializedPalette, and proxy classes are refused. Once the
 * root class has been accepted, later classes in the stream resolve normally. Every failure,
 * including a class mismatch, is reported as an IOException.
 */
package com.mivorio.dev682265.app901952;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

@SuppressWarnings("unused")
public class PaletteStreamDecoder implements ResourceDecoder 
{

	private static Resource<Palette> readPalette(InputStream source) throws IOException {
		try {
			ObjectInputStream ois = new ObjectInputStream(source) {
				// Stays false until the first class resolved, which is the root object's own
				// class, has been checked.
				private boolean rootResolved;

				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!rootResolved) {
						// The name is compared before resolving, so no class other than
						// SerializedPalette is loaded for the root object.
						if (!SerializedPalette.class.getName().equals(desc.getName())) {
							throw new InvalidClassException(desc.getName(), "Unexpected palette class");
						}
						rootResolved = true;
					}
					return super.resolveClass(desc);
				}

				@Override
				protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
					// Proxy descriptors are refused outright, so a proxy cannot take the root's
					// place and skip the name check.
					throw new InvalidClassException("Unexpected proxy class");
				}
			};
			// Reads exactly one object; any bytes after it are left unread.
			SerializedPalette sp = (SerializedPalette)ois.readObject();
			return new SimpleResource<>(sp.palette);
		} catch (Exception e) {
			// Wraps every failure, including ClassNotFoundException and the class checks above, so
			// callers handle a single exception type.
			throw new IOException("Cannot read palette", e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final Resource decode(Object source, int width, int height) throws IOException {
		// The source must be an InputStream; width and height are ignored.
		return readPalette((InputStream)source);
	}

	@Override
	public final String getId() {
		return PaletteStreamDecoder.class.getSimpleName();
	}
}
