/*
 * Declares a single-method callback that receives a selected position as an int.
 */
package com.mivorio.dev682265.app901952;

public interface OnPositionSelectedListener {
    void onPositionSelected(int position);
}
