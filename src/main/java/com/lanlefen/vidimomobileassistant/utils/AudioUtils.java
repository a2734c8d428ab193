/*
 * Converts a linear amplitude to decibels and exposes the normal dB window, which spans 70 dB.
 */
package com.lanlefen.vidimomobileassistant.utils;

public class AudioUtils {

    public static int AUDIO_NORMAL_MIN_DB = -70;
    public static int AUDIO_NORMAL_MAX_DB = 0;

    public static int getDBDelta() {
        return AUDIO_NORMAL_MAX_DB - AUDIO_NORMAL_MIN_DB;
    }

    public static double convertAmplitudeToDB(float amplitude) {
        if (Float.compare(amplitude, 0f)<=0)
            return -100;
        if (Float.compare(amplitude, 1f)>=0)
            return 0;
        // Inputs at or below 0 give -100 and at or above 1 give 0; e.g. 0.1 gives 20*log10(0.1) =
        // -20.
        return 20 * Math.log10(amplitude);
    }

}
