/*
 * Holds ad network codes; NONE, zero, is the only one here.
 */
package com.mivorio.dev682265.app901952;

public final class AdNetwork {
    public static final int NONE = 0;
}
