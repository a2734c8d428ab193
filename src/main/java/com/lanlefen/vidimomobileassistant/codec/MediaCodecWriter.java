/*
 * Owns a FileOutputStream opened on the given path at construction, which throws if the file
 * cannot be opened. stopRecording closes it and prints a close failure rather than throwing it.
 */
package com.lanlefen.vidimomobileassistant.codec;

import android.media.MediaFormat;

import java.io.FileOutputStream;
import java.io.IOException;

public class MediaCodecWriter {
    private FileOutputStream fileOutputStream;

    public MediaCodecWriter(String filePath) throws Exception {
        fileOutputStream = new FileOutputStream(filePath);
    }

    public void startRecording(MediaFormat mediaFormat) {

    }

    public void stopRecording() {
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
