/*
 * Callback for a long press on an item, given its holder and returning a boolean.
 */
package com.mivorio.dev682265.app901952;

public interface ItemLongClickListener {
    boolean onItemLongClick(BindingViewHolder viewHolder);
}
