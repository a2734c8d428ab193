/*
 * Plain holder pairing an int mode with a current float value.
 */
package com.lanlefen.vidimomobileassistant.data.model.discovery;

public class NotifyCameraDeviceWhiteBalance {
    public int mode;
    public float currentValue;
}
