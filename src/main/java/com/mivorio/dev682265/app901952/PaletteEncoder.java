/*
 * A Glide resource encoder that stores a Palette by wrapping it in SerializedPalette and writing
 * it with Java object serialization. encode casts its data to a Resource and reports whether
 * writing succeeded. getId returns the class's simple name.
 */
package com.mivorio.dev682265.app901952;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class PaletteEncoder implements ResourceEncoder {

    private static boolean writePalette(Resource<Palette> resource, OutputStream os) {
        SerializedPalette toEncode = new SerializedPalette(resource.get());

        boolean success = false;
        try {
            ObjectOutputStream objectOut = new ObjectOutputStream(os);
            objectOut.writeObject(toEncode);
            objectOut.flush();
            // Reached only if writeObject and flush both finish, so any IOException ends in a
            // false return.
            success = true;
        } catch (IOException e) {
            // Ignore
        }
        return success;
    }

    @Override
    public final String getId() {
        return PaletteEncoder.class.getSimpleName();
    }

    @Override
    public final boolean encode(Object data, OutputStream os) {
        return writePalette((Resource) data, os);
    }
}
