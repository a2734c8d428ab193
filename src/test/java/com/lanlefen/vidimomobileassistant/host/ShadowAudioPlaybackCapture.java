package com.lanlefen.vidimomobileassistant.host;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part: the phone's audio policy service, which Robolectric lacks. A playback-capture
 * AudioRecord (AudioRecord.Builder with an AudioPlaybackCaptureConfiguration) is the record of the
 * phone's playback mix, as the service hands it out; it reads as every AudioRecord does here
 * (ShadowMicrophone: silence in real time).
 */
@Implements(value = AudioRecord.Builder.class, minSdk = Build.VERSION_CODES.Q)
public class ShadowAudioPlaybackCapture {
    @RealObject
    private AudioRecord.Builder realBuilder;

    @Implementation
    protected AudioRecord buildAudioPlaybackCaptureRecord() {
        AudioFormat format = ReflectionHelpers.getField(realBuilder, "mFormat");
        int bufferSizeInBytes = ReflectionHelpers.getField(realBuilder, "mBufferSizeInBytes");
        AudioFormat recordFormat = new AudioFormat.Builder(format)
                .setChannelMask(AudioFormat.inChannelMaskFromOutChannelMask(format.getChannelMask()))
                .build();
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setInternalCapturePreset(MediaRecorder.AudioSource.REMOTE_SUBMIX)
                .build();
        return new AudioRecord(attributes, recordFormat, bufferSizeInBytes, AudioManager.AUDIO_SESSION_ID_GENERATE);
    }
}
