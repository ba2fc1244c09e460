package com.mivorio.dev682265.app901952;

import com.bumptech.glide.f.b_2;

/**
 * Keeps the image request of the item a view shows.
 */
public interface SelectionHolder {
    b_2 getSelection();

    void setSelection(b_2 selection);
}
