/*
 * Single public boolean holder for the recording state, without any logic.
 */
package com.lanlefen.vidimomobileassistant.data.model.discovery;

public class NotifyCameraRecordBean {
    public boolean isRecording;// 默认false
}
