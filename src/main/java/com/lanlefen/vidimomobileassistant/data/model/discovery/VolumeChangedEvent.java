/*
 * Event carrying a volume value and its type: 0 for microphone, 1 for current media volume.
 */
package com.lanlefen.vidimomobileassistant.data.model.discovery;

public class VolumeChangedEvent {
    public int volumeValue;
    public int volumeType;//0:麦克风，1:设备当前media音量

    public VolumeChangedEvent(int volumeValue, int volumeType) {
        this.volumeValue = volumeValue;
        this.volumeType = volumeType;
    }
}
