/*
 * Unchecked exception with a message, visible only inside its package.
 */
package com.lanlefen.vidimomobileassistant.prevent;

final class QuitCockroachException extends RuntimeException {

    public QuitCockroachException(String message) {
        super(message);
    }
}
