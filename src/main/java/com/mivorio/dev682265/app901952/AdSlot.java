package com.mivorio.dev682265.app901952;

/**
 * A place on a screen where an ad may show.
 */
public interface AdSlot {
}
