package com.mivorio.dev682265.app901952;

import java.util.Arrays;

/** Builds a hash code step by step: each call folds one more value into the seed. */
public final class HashUtils {
    private HashUtils() {
    }

    public static int hash(int seed, int value) {
        return seed * 31 + value;
    }

    /** Folds in the array's contents (0 for a null array). */
    public static int hashArray(int seed, Object[] array) {
        return seed * 31 + Arrays.hashCode(array);
    }
}
