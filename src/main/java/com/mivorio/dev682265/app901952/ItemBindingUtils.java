/*
 * Gives access to an item layout's price, name, badge, icon and action views from a binding,
 * without casting to a generated binding class.
 */
package com.mivorio.dev682265.app901952;

import android.databinding.ViewDataBinding;
import android.view.View;

public interface ItemBindingUtils {
    View getPriceView(ViewDataBinding binding);
    View getNameView(ViewDataBinding binding);
    View getBadgeView(ViewDataBinding binding);
    View getIconView(ViewDataBinding binding);
    View getActionView(ViewDataBinding binding);
}
