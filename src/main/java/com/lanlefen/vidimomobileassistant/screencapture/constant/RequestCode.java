/*
 * Integer request codes for audio recording and media projection permission requests.
 */
package com.lanlefen.vidimomobileassistant.screencapture.constant;

public interface RequestCode {
    int RECORD_AUDIO = 1;
    int START_MEDIA_PROJECTION = 100+1;
}
