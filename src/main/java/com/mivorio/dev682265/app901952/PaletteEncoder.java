package com.mivorio.dev682265.app901952;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class PaletteEncoder implements com.bumptech.glide.load.f {

    /**
     * Flushes but does not close the stream, so the caller keeps ownership of it. Returns false on
     * any IOException instead of throwing.
     */
    private static boolean writePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> resource, OutputStream os) {
        SerializedPalette toEncode = new SerializedPalette(resource.a());

        boolean success = false;
        try {
            ObjectOutputStream objectOut = new ObjectOutputStream(os);
            objectOut.writeObject(toEncode);
            objectOut.flush();
            success = true;
        } catch (IOException e) {
            // Ignore
        }
        return success;
    }

    @Override
    public final String a() {
        // The simple class name serves as the encoder's id string.
        return PaletteEncoder.class.getSimpleName();
    }

    @Override
    public final boolean a(Object data, OutputStream os) {
        return writePalette((com.bumptech.glide.load.b.l) data, os);
    }
}
