/*
 * Callback receiving one value of type T and returning nothing.
 */
package com.lanlefen.vidimomobileassistant.interfaces;

public interface Consumer<T> {
    void accept(T data);
}
