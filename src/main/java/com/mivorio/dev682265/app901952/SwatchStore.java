package com.mivorio.dev682265.app901952;

/**
 * Swatches are stored and fetched by an int key.
 */
public interface SwatchStore {
    void putSwatch(int swatchKey, android.support.v7.d.b swatch);
    android.support.v7.d.b getSwatch(int swatchKey);
}
