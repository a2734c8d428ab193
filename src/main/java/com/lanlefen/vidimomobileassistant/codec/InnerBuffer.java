/*
 * Plain holder pairing a byte array with a size, both package-visible.
 */
package com.lanlefen.vidimomobileassistant.codec;

public class InnerBuffer {
    byte[] data;
    int size;
}
