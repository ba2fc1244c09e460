/*
 * Reports a width and a height, both as ints.
 */
package com.mivorio.dev682265.app901952;

public interface Sized<T> {
    int getWidth();

    int getHeight();
}
