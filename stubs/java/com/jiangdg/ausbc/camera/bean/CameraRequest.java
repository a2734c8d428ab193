// Stand-in for the USB camera library's com.jiangdg.ausbc.camera.bean.CameraRequest (not served
// by any registry): the preview size asked of the camera.
package com.jiangdg.ausbc.camera.bean;

public class CameraRequest {
    private int previewWidth;
    private int previewHeight;

    public CameraRequest(int previewWidth, int previewHeight) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }
}
