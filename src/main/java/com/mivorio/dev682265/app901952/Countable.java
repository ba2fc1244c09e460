/*
 * Declares one contract for types that report an integer count.
 */
package com.mivorio.dev682265.app901952;

public interface Countable {
    int getCount();
}
