package com.lanlefen.vidimomobileassistant.host;

import android.media.AudioFormat;
import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * The host's part: the phone's microphone, in place of Robolectric's ShadowAudioRecord. Its minimum
 * buffer is 20 ms of whole frames (Robolectric's ignores the channel count, so a 16-bit stereo
 * AudioRecord refuses it), and it records silence in real time, as a quiet room would.
 */
@Implements(AudioRecord.class)
public class ShadowMicrophone {
    @RealObject
    private AudioRecord record;
    private long startNanos;
    private long bytesRead;

    @Implementation
    protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
        return sampleRate / 50 * channelCount * sampleBytes(audioFormat);
    }

    private static int sampleBytes(int audioFormat) {
        return audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 1 : audioFormat == AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2;
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        startNanos = System.nanoTime();
        bytesRead = 0;
        return AudioRecord.SUCCESS;
    }

    @Implementation
    protected int native_read_in_byte_array(byte[] data, int offset, int size, boolean blocking) {
        Arrays.fill(data, offset, offset + size, (byte) 0);
        return paced(size);
    }

    @Implementation
    protected int native_read_in_short_array(short[] data, int offset, int size, boolean blocking) {
        Arrays.fill(data, offset, offset + size, (short) 0);
        return paced(size * 2) / 2;
    }

    /** Into a direct ByteBuffer, from its start; its position stays as it was. */
    @Implementation
    protected int native_read_in_direct_buffer(Object buffer, int size, boolean blocking) {
        ByteBuffer b = (ByteBuffer) buffer;
        size = Math.min(size, b.capacity());
        for (int i = 0; i < size; i++) {
            b.put(i, (byte) 0);
        }
        return paced(size);
    }

    /** Waits until the bytes read so far have been recorded, then counts these. */
    private int paced(int bytes) {
        long perSecond = (long) record.getSampleRate() * record.getChannelCount() * sampleBytes(record.getAudioFormat());
        bytesRead += bytes;
        long due = startNanos + bytesRead * 1_000_000_000L / perSecond;
        long wait = due - System.nanoTime();
        if (wait > 0) {
            try {
                Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return bytes;
    }
}
