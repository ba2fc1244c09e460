package com.mivorio.dev682265.app901952;

public final class EqualityUtils {
    private EqualityUtils() {
    }

    /** True when both are null or a.equals(b). */
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
