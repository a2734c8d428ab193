package com.lanlefen.vidimomobileassistant.utils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Reads C strings out of native structs.
 */
public final class ByteBufferHelper {

    private ByteBufferHelper() {
    }

    /**
     * Reads a fixed-width char[maxLength] field: consumes maxLength bytes, or what remains when
     * the buffer is shorter, and decodes the bytes before the first NUL (all of them when there
     * is none).
     */
    public static String getCStrAsStringEnhance(ByteBuffer buffer, int maxLength, Charset charset) {
        int length = Math.min(maxLength, buffer.remaining());
        if (length <= 0) {
            return "";
        }
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        int end = 0;
        while (end < length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, charset);
    }
}
