/*
 * Callback taking two arguments of types T and U, returning V.
 */
package com.lanlefen.vidimomobileassistant.interfaces;

public interface BiFunction<T, U, V> {
    V apply(T t, U u);
}
