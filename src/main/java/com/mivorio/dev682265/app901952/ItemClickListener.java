/*
 * Callback for a click on an item, passing the clicked view and its holder.
 */
package com.mivorio.dev682265.app901952;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, BindingViewHolder viewHolder);
}
