package com.mivorio.dev682265.app901952;

/**
 * One row's content, bound into the row's views.
 */
public interface ItemModel {
    /**
     * Shows this item in the holder's row, whose views the binding utils find. Palettes of the
     * item's image are kept in the swatch store under the row's position.
     */
    void bind(BindingViewHolder holder, ItemBindingUtils bindingUtils, SwatchStore swatches);
}
