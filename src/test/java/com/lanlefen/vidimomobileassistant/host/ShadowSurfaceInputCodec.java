package com.lanlefen.vidimomobileassistant.host;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * The host's part: a phone's encoder fed through its input surface. Robolectric's codec has no
 * input surface and, once started, offers input buffers even to a surface-fed encoder, which a
 * phone never does. Here createInputSurface gives a surface, and an encoder that has one takes its
 * frames only from that surface; nothing renders real frames into it under Robolectric, so such an
 * encoder produces no output. Buffer-fed codecs work as Robolectric's codec does.
 */
@Implements(MediaCodec.class)
public class ShadowSurfaceInputCodec extends ShadowMediaCodec {
    private Surface inputSurface;

    @Implementation
    protected Surface createInputSurface() {
        inputSurface = new Surface(new SurfaceTexture(0));
        return inputSurface;
    }

    @Override
    @Implementation
    protected void native_start() {
        if (inputSurface == null) {
            super.native_start();
        }
    }
}
