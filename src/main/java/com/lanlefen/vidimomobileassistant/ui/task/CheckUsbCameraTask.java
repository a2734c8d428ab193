/*
 * Task that takes no input and declares a Boolean result, but its run returns null.
 */
package com.lanlefen.vidimomobileassistant.ui.task;

import com.lanlefen.vidimomobileassistant.async.BaseTask;
import com.lanlefen.vidimomobileassistant.async.Deferred;

public class CheckUsbCameraTask extends BaseTask<Boolean, Void> {
    @Override
    protected Deferred<Boolean> run(Void aVoid) {
        return null;
    }
}
