package com.lanlefen.vidimomobileassistant.codec;

import android.media.MediaFormat;

import java.io.FileOutputStream;

public class MediaCodecWriter {
    private FileOutputStream fileOutputStream;

    /**
     * Opens or truncates filePath at construction; open failures propagate as Exception.
     */
    public MediaCodecWriter(String filePath) throws Exception {
        fileOutputStream = new FileOutputStream(filePath);
    }

    public void startRecording(MediaFormat mediaFormat) {

    }

    public void stopRecording() {

    }
}
