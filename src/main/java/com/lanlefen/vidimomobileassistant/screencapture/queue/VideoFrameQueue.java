package com.lanlefen.vidimomobileassistant.screencapture.queue;

import android.media.MediaCodec;

import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Bounded hand-over of encoded frames from the encoder callback to the push thread. A frame that
 * finds the queue full is dropped, and the drop counts are kept for the logs. Frames are stored
 * as given: each byte[] is already a fresh copy.
 */
public class VideoFrameQueue {

    private static final int CAPACITY = 10;

    private final ArrayBlockingQueue<VideoFrame> mQueue = new ArrayBlockingQueue<>(CAPACITY);

    private long mOfferedCount = 0;
    private long mDroppedCount = 0;
    private long mDroppedKeyFrameCount = 0;
    /**
     * True from a dropped key frame until a key frame is queued again: the frames in between
     * cannot be decoded.
     */
    private volatile boolean mLastDropWasKeyFrame = false;

    /**
     * False when the queue is full and the frame was dropped.
     */
    public boolean offerFrame(byte[] data, int size, long presentationTimeUs, int flags) {
        boolean isKeyFrame = (flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
        boolean accepted = mQueue.offer(new VideoFrame(data, size, presentationTimeUs, flags));
        synchronized (this) {
            mOfferedCount++;
            if (accepted) {
                if (isKeyFrame) {
                    mLastDropWasKeyFrame = false;
                }
            } else {
                mDroppedCount++;
                if (isKeyFrame) {
                    mDroppedKeyFrameCount++;
                    mLastDropWasKeyFrame = true;
                }
            }
        }
        return accepted;
    }

    /**
     * Waits up to timeoutMs for a frame; null on timeout.
     */
    public VideoFrame poll(long timeoutMs) throws InterruptedException {
        return mQueue.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public int getQueueSize() {
        return mQueue.size();
    }

    public boolean isLastDropWasKeyFrame() {
        return mLastDropWasKeyFrame;
    }

    public void clear() {
        mQueue.clear();
    }

    public synchronized String getStats() {
        return String.format(Locale.US, "size=%d/%d, offered=%d, dropped=%d, droppedKeyFrames=%d, lastDropWasKeyFrame=%b",
                mQueue.size(), CAPACITY, mOfferedCount, mDroppedCount, mDroppedKeyFrameCount, mLastDropWasKeyFrame);
    }

    public static class VideoFrame {
        public final byte[] data;
        public final int size;
        public final long presentationTimeUs;
        public final int flags;

        public VideoFrame(byte[] data, int size, long presentationTimeUs, int flags) {
            this.data = data;
            this.size = size;
            this.presentationTimeUs = presentationTimeUs;
            this.flags = flags;
        }
    }
}
