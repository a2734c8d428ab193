/*
 * Measures throughput from a stream of buffer sizes. Each call queues one size. Once at least a
 * second has passed since the window began, the queue is drained and bits per second are returned.
 * Every other call returns 0, including the first, which only starts the window.
 */
package com.lanlefen.vidimomobileassistant.codec;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedList;

public class BitrateHelper {
    private static final String TAG = "BitrateHelper";
    private LinkedList<Integer> mDataList = new LinkedList<>();
    private long mCurrentTimestampInMs = -1L;

    public float onAvailable(int dataSize) {
        float bitrate;

        bitrate = calculateBitrate(dataSize);

        return bitrate;
    }

    public float calculateBitrate(int dataSize) {
        long nowTamp = SystemClock.uptimeMillis();
        float bitrate = 0.0f;

        if (mCurrentTimestampInMs != -1L) {
            long tempInterval = nowTamp - mCurrentTimestampInMs;

            if (tempInterval >= 1000) {
                Integer item;
                long sum = 0;
                do {
                    item = mDataList.poll();
                    if (item != null) {
                        sum += item;
                    }
                } while (item != null);
                // Example: 125000 bytes queued over 1250 ms give 1000000 bits / 1.25 s = 800000
                // bits/s.
                bitrate = (sum * 8L) / (tempInterval / 1000.0f);
                Log.d(TAG, "calculateBitrate: " + bitrate);

                mCurrentTimestampInMs = nowTamp;
            }
        } else {
            mCurrentTimestampInMs = nowTamp;
        }
        // The size is queued after the sum, so it counts toward the next window.
        mDataList.offer(dataSize);

        return bitrate;
    }
}
