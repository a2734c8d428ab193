/*
 * Callback contract for MediaCodec events: output format changes, input and output buffer indices
 * with buffer info, and errors.
 */
package com.lanlefen.vidimomobileassistant.screencapture.capture;

import android.media.MediaCodec;
import android.media.MediaFormat;

public interface RecorderCallback {
    void onOutputFormatChanged(MediaFormat mediaFormat);
    void onOutputBufferAvailable(int index, MediaCodec.BufferInfo info);
    void onInputBufferAvailable(int index);
    void onError(Exception e);
}
