/*
 * Subclasses supply the MediaFormat through createMediaFormat; prepare builds and starts the codec
 * from it, and the package-level buffer methods let the callback fill input and drain output by
 * index. Codec events pass through an inner MediaCodec.Callback adapter that hands this wrapper,
 * not the raw codec, to the EncoderCallback. The call order is setCallback, prepare, then stop and
 * release; the buffer methods need a successful prepare, since the codec field stays null until
 * then.
 */
package com.lanlefen.vidimomobileassistant.record;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Wraps one MediaCodec encoder in asynchronous mode. The codec is created by name, or by the
 * format's MIME type when the name is null. Its callbacks arrive on the looper of the thread that
 * calls prepare(), so prepare() should run on the thread that feeds the encoder.
 */
abstract class BaseEncoder implements Encoder {
    private static final String TAG = "BaseEncoder";

    private final String mCodecName;
    private MediaCodec mEncoder;
    private Encoder.Callback mCallback;

    /**
     * Receives the codec's asynchronous events; errors arrive through Encoder.Callback.onError.
     */
    abstract static class EncoderCallback implements Encoder.Callback {
        abstract void onInputBufferAvailable(BaseEncoder encoder, int index);

        abstract void onOutputFormatChanged(BaseEncoder encoder, MediaFormat format);

        abstract void onOutputBufferAvailable(BaseEncoder encoder, int index, MediaCodec.BufferInfo info);
    }

    protected BaseEncoder(String codecName) {
        mCodecName = codecName;
    }

    protected abstract MediaFormat createMediaFormat();

    @Override
    public void setCallback(Encoder.Callback callback) {
        mCallback = callback;
    }

    /**
     * Creates, configures and starts the codec. On failure the codec is released and an
     * IOException is thrown.
     */
    @Override
    public void prepare() throws IOException {
        MediaFormat format = createMediaFormat();
        String mimeType = format.getString(MediaFormat.KEY_MIME);
        // With a null name the platform picks an encoder for the MIME type read from the format.
        MediaCodec encoder = mCodecName != null
                ? MediaCodec.createByCodecName(mCodecName)
                : MediaCodec.createEncoderByType(mimeType);
        try {
            // Only an EncoderCallback receives codec events; a plain Encoder.Callback installs
            // nothing. The callback is set before configure, which MediaCodec requires for
            // asynchronous mode.
            if (mCallback instanceof EncoderCallback) {
                encoder.setCallback(new CodecCallback((EncoderCallback) mCallback));
            }
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
        } catch (RuntimeException e) {
            // Released here because the codec field is not yet assigned, so stop and release would
            // not reach this instance.
            encoder.release();
            throw new IOException("configure " + format + " failed", e);
        }
        // Assigned only after start succeeds, so stop and release only ever see a started codec.
        mEncoder = encoder;
    }

    final ByteBuffer getInputBuffer(int index) {
        return mEncoder.getInputBuffer(index);
    }

    final void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        mEncoder.queueInputBuffer(index, offset, size, presentationTimeUs, flags);
    }

    final ByteBuffer getOutputBuffer(int index) {
        return mEncoder.getOutputBuffer(index);
    }

    final void releaseOutputBuffer(int index) {
        // false means the output is not rendered to a surface, only handed back to the codec.
        mEncoder.releaseOutputBuffer(index, false);
    }

    @Override
    public void stop() {
        if (mEncoder != null) {
            try {
                // MediaCodec.stop throws IllegalStateException in a state where stopping is
                // invalid; it is logged so release can still follow.
                mEncoder.stop();
            } catch (IllegalStateException e) {
                Log.w(TAG, "stop: " + e);
            }
        }
    }

    @Override
    public void release() {
        if (mEncoder != null) {
            // Clearing the field makes a second release a no-op.
            mEncoder.release();
            mEncoder = null;
        }
    }

    /**
     * Non-static so each event can pass the enclosing BaseEncoder to the EncoderCallback.
     */
    private class CodecCallback extends MediaCodec.Callback {
        private final EncoderCallback mEncoderCallback;

        CodecCallback(EncoderCallback encoderCallback) {
            mEncoderCallback = encoderCallback;
        }

        @Override
        public void onInputBufferAvailable(MediaCodec codec, int index) {
            mEncoderCallback.onInputBufferAvailable(BaseEncoder.this, index);
        }

        @Override
        public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
            mEncoderCallback.onOutputBufferAvailable(BaseEncoder.this, index, info);
        }

        @Override
        public void onError(MediaCodec codec, MediaCodec.CodecException e) {
            mEncoderCallback.onError(BaseEncoder.this, e);
        }

        @Override
        public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
            mEncoderCallback.onOutputFormatChanged(BaseEncoder.this, format);
        }
    }
}
