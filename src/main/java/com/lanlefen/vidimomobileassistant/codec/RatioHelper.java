package com.lanlefen.vidimomobileassistant.codec;

import android.os.SystemClock;

import java.util.ArrayDeque;

/**
 * Frame-rate estimate over recent timestamps in milliseconds: newest at the deque head, oldest at
 * the tail.
 */
public class RatioHelper {
    private ArrayDeque<Long> frameTimestamps = new ArrayDeque<>(5);
    private long lastAnalyzedTimestamp = 0L;
    private double framesPerSecond = -1.0;
    private int frameRateWindow = 90;

    public double onAvailable(long presentationTimeNs) {
        double fps = 0f;
        // Nanoseconds become milliseconds, so both overloads feed the same unit.
        fps = calculateOutputFrameRate(presentationTimeNs / 1000 / 1000);
        return fps;
    }

    public double onAvailable() {
        double fps = 0f;
        long nowTamp = SystemClock.uptimeMillis();
        fps = calculateOutputFrameRate(nowTamp);
        return fps;
    }

    public double calculateOutputFrameRate(long nowTamp) {
        // Record the timestamp of the current frame.
        frameTimestamps.push(nowTamp);
        // Keep the deque's capacity to get rid of older frame timestamps.
        // This will also give some precision error by looking at slightly more frames than it should.
        // A sliding window would be most performant here.
        while (frameTimestamps.size() >= frameRateWindow) {
            // All this allocation/GC work can be removed by preallocating a -frameRateWindow- sized array and keeping a pointer.
            // Conversely, you can reduce the number of items without resetting the array.
            frameTimestamps.pollLast();
        }
        // The window keeps at most frameRateWindow - 1 = 89 stamps; a single stamp yields 0.
        if (frameTimestamps.size() > 1) {
            // push() adds at the head, so lastPeek is the newest stamp and firstPeek the oldest.
            Long lastPeek = frameTimestamps.peekFirst();
            Long firstPeek = frameTimestamps.peekLast();
            Long lastElement = lastPeek != null ? lastPeek : nowTamp;
            Long firstElement = firstPeek != null ? firstPeek : nowTamp;
            long sampledPeriod = lastElement - firstElement;
            // Do not divide by zero.
            if (sampledPeriod != 0) {
                // Example: 30 stamps spanning 1000 ms give 30.0. With a zero span the previous
                // value is returned unchanged.
                framesPerSecond = (double) (1000 * frameTimestamps.size()) / sampledPeriod;
            }
        } else {
            framesPerSecond = 0;
        }

        lastAnalyzedTimestamp = nowTamp;

        return framesPerSecond;
    }
}
