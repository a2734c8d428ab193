/*
 * Process-wide singleton task that pings an address asynchronously and yields whether it answered.
 * getInstance uses double-checked locking on a volatile field. start defers to BaseTask, which
 * calls run, and run wraps NetworkUtils.pingIPAddress in Deferred.supplyAsync.
 */
package com.lanlefen.vidimomobileassistant.ui.task;

import com.lanlefen.vidimomobileassistant.async.BaseTask;
import com.lanlefen.vidimomobileassistant.async.Deferred;
import com.lanlefen.vidimomobileassistant.utils.NetworkUtils;

public class PingIPAddressTask extends BaseTask<Boolean, String> {
    private static volatile PingIPAddressTask instance;

    private PingIPAddressTask() {
    }

    public static PingIPAddressTask getInstance() {
        if (instance == null) {
            synchronized (PingIPAddressTask.class) {
                // The second null check inside the lock stops two threads that both passed the
                // outer check from creating two instances.
                if (instance == null) {
                    instance = new PingIPAddressTask();
                }
            }
        }
        return instance;
    }

    @Override
    public Deferred<Boolean> start(String address) {
        return super.start(address);
    }

    @Override
    protected Deferred<Boolean> run(String address) {
        return Deferred.supplyAsync(
                () -> NetworkUtils.pingIPAddress(address));
    }

    private static final String TAG = "PingIPAddressTask";
}
