package com.mivorio.dev682265.app901952;

import java.util.Arrays;

/** Keeps released objects for reuse; subclasses say how to make, reset and hold them. */
public abstract class ObjectPool {
    private Object[] kept;
    private int count;

    protected abstract Object create();

    /** Clears an object before it is kept. */
    protected abstract void reset(Object object);

    /** A new array of the pooled type. */
    protected abstract Object[] newArray(int length);

    /** A kept object if there is one, else a new one. */
    public Object acquire() {
        if (count > 0) {
            Object object = kept[--count];
            kept[count] = null;
            return object;
        }
        return create();
    }

    /** Resets the object and keeps it for a later acquire. */
    public void release(Object object) {
        if (object == null) {
            return;
        }
        reset(object);
        if (kept == null) {
            kept = newArray(4);
        } else if (count == kept.length) {
            kept = Arrays.copyOf(kept, count * 2);
        }
        kept[count++] = object;
    }
}
