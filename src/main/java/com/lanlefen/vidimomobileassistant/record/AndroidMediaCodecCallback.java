package com.lanlefen.vidimomobileassistant.record;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Mirrors MediaCodec.Callback. The difference is that onOutputBufferAvailable also receives the
 * output ByteBuffer, so implementers need not fetch it from the codec by index.
 */
public abstract class AndroidMediaCodecCallback {
    /**
     * Called when an input buffer becomes available.
     *
     * @param codec The MediaCodec object.
     * @param index The index of the available input buffer.
     */
    public abstract void onInputBufferAvailable(MediaCodec codec, int index);

    /**
     * Called when an output buffer becomes available.
     *
     * @param codec The MediaCodec object.
     * @param index The index of the available output buffer.
     * @param info Info regarding the available output buffer {@link MediaCodec.BufferInfo}.
     */
    public abstract void onOutputBufferAvailable(MediaCodec codec,
                                                 int index, MediaCodec.BufferInfo info, ByteBuffer buffer);

    /**
     * Called when the output format has changed.
     *
     * @param codec The MediaCodec object.
     * @param format The output format.
     */
    public abstract void onOutputFormatChanged(MediaCodec codec,
                                                MediaFormat format);

    /**
     * Called when the MediaCodec encountered an error.
     *
     * @param codec The MediaCodec object.
     * @param e The {@link MediaCodec.CodecException} object describing the error.
     */
    public abstract void onError(MediaCodec codec, MediaCodec.CodecException e);
}
