/*
 * Receives a captured PCM buffer, its valid byte count and its capture time in milliseconds.
 */
package com.lanlefen.vidimomobileassistant.audio;

public interface OnAudioFrameCapturedListener {
    void onAudioFrameCaptured(byte[] audioBuffer, int audioBufferSize, long captureTimeMillis);

}
