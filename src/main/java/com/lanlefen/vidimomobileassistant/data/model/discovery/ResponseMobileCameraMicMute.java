/*
 * Reply to a mic mute request. A status of 0 means success.
 */
package com.lanlefen.vidimomobileassistant.data.model.discovery;

public class ResponseMobileCameraMicMute {
    public int status;//0: success
}
