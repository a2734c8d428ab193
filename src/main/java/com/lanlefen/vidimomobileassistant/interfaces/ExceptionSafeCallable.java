/*
 * Wraps a Callable so that any Exception it throws becomes a Deferred.Result instead of
 * propagating: success yields a result built from 0 and the value, failure one built from 1 and
 * null, with the exception itself discarded.
 */
package com.lanlefen.vidimomobileassistant.interfaces;

import com.lanlefen.vidimomobileassistant.async.Deferred;

import java.util.concurrent.Callable;

public class ExceptionSafeCallable<T> implements Callable<Deferred.Result<T>> {

    private final Callable<T> callable;

    public ExceptionSafeCallable(Callable<T> callable) {
        this.callable = callable;
    }

    @Override
    public Deferred.Result<T> call() throws Exception {

        Deferred.Result<T> result;
        try {
            T t = callable.call();
            result = new Deferred.Result<>(0, t);
        } catch (Exception e) {
            result = new Deferred.Result<>(1, null);
        }

        return result;
    }

}
