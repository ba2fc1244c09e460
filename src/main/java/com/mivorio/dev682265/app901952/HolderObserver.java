package com.mivorio.dev682265.app901952;

/**
 * Watches a view holder.
 */
public interface HolderObserver {
}
