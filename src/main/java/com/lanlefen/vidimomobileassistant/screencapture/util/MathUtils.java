package com.lanlefen.vidimomobileassistant.screencapture.util;

/**
 * Counterpart of the hidden android.util.MathUtils used by the AOSP audio code.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /**
     * amount clamped to [low, high].
     */
    public static int constrain(int amount, int low, int high) {
        return androidx.core.math.MathUtils.clamp(amount, low, high);
    }
}
