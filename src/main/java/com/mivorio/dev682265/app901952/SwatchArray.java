/*
 * A fixed-capacity store of palettes indexed by position, which allocates its array only on the
 * first write. size is one past the highest index ever given a non-null palette, and reads at or
 * past size return null. SwatchArrayPool clears size and entries directly through the
 * package-private fields so an instance can be reused.
 */
package com.mivorio.dev682265.app901952;

import android.support.v7.graphics.Palette;

import java.util.Arrays;

public final class SwatchArray implements SwatchStore {
    
    private int capacity;
    /**
     * Never decreases through putSwatch; only the pool's reset lowers it.
     */
    int size;
    /**
     * Null until the first in-range putSwatch, then exactly capacity long.
     */
    Palette[] swatches;

    public SwatchArray() {
        this(10);
    }

    public SwatchArray(int capacity) {
        // The capacity is not checked here; a negative value would make the first in-range write
        // impossible, since no index passes the bounds test.
        this.capacity = capacity;
    }

    public final Palette getSwatch(int index) {
        // Also returns null before the first write, when the array is unallocated.
        return ((index >= 0) && (index < this.size)) && (this.swatches != null) ? this.swatches[index] : null;
    }

    public final void putSwatch(int index, Palette swatch) {
        // Writes outside 0 to capacity-1 are ignored without error; e.g. with capacity 10,
        // putSwatch(10, p) does nothing.
        if ((index >= 0) && (index < this.capacity)) {
            if (this.swatches == null) {
                this.swatches = new Palette[this.capacity];
            }

            this.swatches[index] = swatch;
            if (swatch != null) {
                // Null writes never shrink size; e.g. after puts at 2 and 5 size is 6, and writing
                // null at 5 leaves it at 6.
                if (index >= this.size) {
                    this.size = index + 1;
                }
            }

        }
    }

    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (object == null) {
            return false;
        } else if (!this.getClass().equals(object.getClass())) {
            return false;
        } else {
            SwatchArray other = (SwatchArray) object;
            // Compares the whole backing arrays, so a store whose array was allocated but holds
            // only nulls is not equal to one that was never written to.
            return this.size == other.size && Arrays.equals(this.swatches, other.swatches);
        }
    }

    public final int hashCode() {
        // The size is folded into seed 23 first, then the array contents are mixed in.
        return HashUtils.hashArray(HashUtils.hash(23, this.size), this.swatches);
    }

    public final String toString() {
        String result = this.getClass().getName() + "{";

        for (int i = 0; i < this.size; ++i) {
            if (i > 0) {
                result = result + ", ";
            }

            // Entries below size can be null, e.g. gaps below the highest index; they print as
            // index:null.
            if (this.swatches[i] == null) {
                result = result + i + ":null";
            } else {
                result = result + i + ":" + this.swatches[i].toString();
            }
        }

        return result + "}";
    }
}
