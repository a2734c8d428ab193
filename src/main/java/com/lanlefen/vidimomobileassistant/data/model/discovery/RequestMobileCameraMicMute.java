/*
 * Request naming a camera by id, with the mic mute flag as 0 or 1.
 */
package com.lanlefen.vidimomobileassistant.data.model.discovery;

public class RequestMobileCameraMicMute {
    public String id;//uuid
    public int micMute; //0 or 1
}
