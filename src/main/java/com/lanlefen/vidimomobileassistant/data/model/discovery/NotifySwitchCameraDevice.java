/*
 * Holds a single uniqueId string as a plain public field.
 */
package com.lanlefen.vidimomobileassistant.data.model.discovery;

public class NotifySwitchCameraDevice {
    public String uniqueId;
}
