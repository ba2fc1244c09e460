/*
 * Wraps a data-binding layout as a RecyclerView view holder and keeps the binding so callers can
 * reach its views. The constructor makes the holder available to binding expressions as a
 * variable. Each holder also stores one Glide request through the selection accessors, and a set
 * of observers.
 */
package com.mivorio.dev682265.app901952;

import android.databinding.ViewDataBinding;
import android.support.v4.util.ArraySet;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.mivorio.dev682265.app901952.databinding.RssItemBinding;

import java.util.Set;

public final class BindingViewHolder extends RecyclerView.ViewHolder implements SelectionHolder {
    public final ViewDataBinding binding;
    private Request selection;
    /**
     * Starts empty and mutable; being a Set, it keeps one entry per observer.
     */
    public Set<HolderObserver> observers = new ArraySet<>();

    public BindingViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());

        this.binding = binding;
        // register this holder as a binding variable
        this.binding.setVariable(RssItemBinding.HOLDER_VARIABLE, this);
    }

    public final Request getSelection() {
        return this.selection;
    }

    public final void setSelection(Request selection) {
        this.selection = selection;
    }
}
