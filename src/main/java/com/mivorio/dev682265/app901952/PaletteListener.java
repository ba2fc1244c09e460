/*
 * Callbacks for a ready Palette, one form adding a target view and swatch key.
 */
package com.mivorio.dev682265.app901952;

import android.support.v7.graphics.Palette;
import android.view.View;

public interface PaletteListener {
    void onPaletteReady(Palette palette);
    void onPaletteReady(Palette palette, View target, int swatchKey);
}
