/*
 * Audio encoder that hands its codec name to BaseEncoder and supplies the MediaFormat built from
 * its AudioEncodeConfig.
 */
package com.lanlefen.vidimomobileassistant.record;

import android.media.MediaFormat;

class AudioEncoder extends BaseEncoder {

    private final AudioEncodeConfig mConfig;

    AudioEncoder(AudioEncodeConfig config) {
        super(config.codecName);
        mConfig = config;
    }

    @Override
    protected MediaFormat createMediaFormat() {
        return mConfig.toFormat();
    }

}
