/*
 * Exposes one shared ThreadExecutor, created with default settings when the class loads.
 */
package com.lanlefen.vidimomobileassistant.executor;

public final class GlobleExecutor {

    private static final ThreadExecutor threadExecutor = new ThreadExecutor();

    public static ThreadExecutor getThreadExecutor() {
        return threadExecutor;
    }
}
