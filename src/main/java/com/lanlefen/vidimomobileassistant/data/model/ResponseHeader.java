/*
 * Wraps a public, mutable int status code that is set at construction.
 */
package com.lanlefen.vidimomobileassistant.data.model;

public class ResponseHeader {
    public int status;

    public ResponseHeader(int status) {
        this.status = status;
    }
}
