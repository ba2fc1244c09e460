package com.mivorio.dev682265.app901952.ads;

/**
 * Where on a screen an ad goes.
 */
public final class AdPlacement {
    public static final int BANNER = 0;
    public static final int CONTENT = 1;
}
