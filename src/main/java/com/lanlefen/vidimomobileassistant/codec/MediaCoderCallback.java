/*
 * Callback pair for coded output: each buffer's bytes with size, presentation time in microseconds
 * and flags, plus format changes.
 */
package com.lanlefen.vidimomobileassistant.codec;

import android.media.MediaFormat;

public interface MediaCoderCallback {
    void onOutputBufferAvailable(byte[] data,
                                 int size,
                                 long presentationTimeUs,
                                 int flags);
    void onOutputFormatChanged(MediaFormat mediaFormat);
}
