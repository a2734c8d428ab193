/*
 * Lifecycle contract for encoders: prepare may fail with IOException, and errors are reported
 * through the registered Callback.
 */
package com.lanlefen.vidimomobileassistant.record;

import java.io.IOException;

interface Encoder {

    void prepare() throws IOException;

    void stop();

    void release();

    void setCallback(Callback callback);

    interface Callback {
        void onError(Encoder encoder, Exception exception);
    }

}
