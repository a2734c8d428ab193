/*
 * Callback mapping one value of type T to a result of type U.
 */
package com.lanlefen.vidimomobileassistant.interfaces;

public interface Function<T, U> {
    U apply(T t);
}
