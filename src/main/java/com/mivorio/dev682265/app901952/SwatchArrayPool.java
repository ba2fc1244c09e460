/*
 * An object pool of SwatchArray instances, each created with the pool's capacity. reset clears the
 * entries from the top down while decrementing size. A reused array therefore comes back empty but
 * keeps its allocated backing array.
 */
package com.mivorio.dev682265.app901952;

import android.support.v7.widget.RecyclerView;

public final class SwatchArrayPool extends ObjectPool {

    private int capacity;
    public RecyclerView.AdapterDataObserver observer;

    public SwatchArrayPool(int capacity) {
        this.capacity = capacity;
    }

    protected final Object create() {
        return new SwatchArray(this.capacity);
    }

    protected final void reset(Object object) {
        SwatchArray array = (SwatchArray) object;
        if (array.swatches != null) {
            while (array.size > 0) {
                // Pre-decrement clears indexes size-1 down to 0; e.g. size 3 clears 2, 1, 0 and
                // ends at size 0.
                array.swatches[--array.size] = null;
            }

        }
    }

    protected final Object[] newArray(int length) {
        return new SwatchArray[length];
    }

}
