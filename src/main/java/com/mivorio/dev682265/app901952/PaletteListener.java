package com.mivorio.dev682265.app901952;

import android.view.View;

public interface PaletteListener {
    void onPaletteReady(android.support.v7.d.b palette);
    /**
     * This overload also carries a target view and a swatch key.
     */
    void onPaletteReady(android.support.v7.d.b palette, View target, int swatchKey);
}
