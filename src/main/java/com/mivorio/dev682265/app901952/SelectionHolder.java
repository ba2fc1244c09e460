package com.mivorio.dev682265.app901952;

import com.bumptech.glide.request.Request;

/**
 * Keeps the image request of the item a view shows.
 */
public interface SelectionHolder {
    Request getSelection();

    void setSelection(Request selection);
}
