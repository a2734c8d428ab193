/*
 * Plain holder pairing a continuousAuto flag with a current float value.
 */
package com.lanlefen.vidimomobileassistant.data.model.discovery;

public class NotifyCameraDeviceSettings {
    public boolean continuousAuto;
    public float currentValue;
}
