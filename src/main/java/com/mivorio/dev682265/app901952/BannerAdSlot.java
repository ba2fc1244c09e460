/*
 * Marker type for banner ad slots, adding no members beyond AdSlot.
 */
package com.mivorio.dev682265.app901952;

public interface BannerAdSlot extends AdSlot {

}
