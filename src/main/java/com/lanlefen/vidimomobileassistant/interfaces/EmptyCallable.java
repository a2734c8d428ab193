/*
 * Callable that does nothing and always returns null from call.
 */
package com.lanlefen.vidimomobileassistant.interfaces;

import java.util.concurrent.Callable;

public class EmptyCallable<T> implements Callable<T> {

    public EmptyCallable() {
    }

    @Override
    public T call() throws Exception {
        return null;
    }
}
