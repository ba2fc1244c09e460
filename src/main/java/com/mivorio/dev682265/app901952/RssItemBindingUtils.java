/*
 * Implements the item-view lookups for the RSS item layout. Each getter returns the matching view
 * from an RssItemBinding. For any other binding type, and for null (instanceof is false for null),
 * it returns null. Callers must therefore handle a null view when the binding may come from
 * another layout.
 */
package com.mivorio.dev682265.app901952;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.mivorio.dev682265.app901952.databinding.RssItemBinding;

public final class RssItemBindingUtils implements ItemBindingUtils {
    public final View getPriceView(ViewDataBinding binding) {
        if (binding instanceof RssItemBinding) {
            return ((RssItemBinding) binding).priceView;
        }
        // Null here, and in the getters below, means the binding is not an RssItemBinding.
        return null;
    }

    public final View getNameView(ViewDataBinding binding) {
        if (binding instanceof RssItemBinding) {
            return ((RssItemBinding) binding).nameView;
        }
        return null;
    }

    public final View getBadgeView(ViewDataBinding binding) {
        if (binding instanceof RssItemBinding) {
            return ((RssItemBinding) binding).badgeView;
        }
        return null;
    }

    public final View getIconView(ViewDataBinding binding) {
        if (binding instanceof RssItemBinding) {
            return ((RssItemBinding) binding).iconView;
        }
        return null;
    }

    public final View getActionView(ViewDataBinding binding) {
        if (binding instanceof RssItemBinding) {
            return ((RssItemBinding) binding).actionView;
        }
        return null;
    }
}
