/*
 * Lets callers get an item's image view, or any view by id, from a binding.
 */
package com.mivorio.dev682265.app901952;

import android.databinding.ViewDataBinding;
import android.view.View;

public interface BindingViewProvider {

    View getItemImageViewFromBinding(ViewDataBinding binding);

    View getViewFromBinding(ViewDataBinding binding, int id);
}
