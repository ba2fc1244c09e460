/*
 * Stores and looks up Palette objects by an integer swatch key.
 */
package com.mivorio.dev682265.app901952;

import android.support.v7.graphics.Palette;


public interface SwatchStore {
    void putSwatch(int swatchKey, Palette swatch);
    Palette getSwatch(int swatchKey);
}
