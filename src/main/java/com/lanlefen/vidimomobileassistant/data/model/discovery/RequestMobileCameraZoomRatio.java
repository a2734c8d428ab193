/*
 * Zoom request for one camera. Gson sends zoomRatio under the JSON key cameraZoom.
 */
package com.lanlefen.vidimomobileassistant.data.model.discovery;

import com.google.gson.annotations.SerializedName;

public class RequestMobileCameraZoomRatio {
    public String id; //uuid
    @SerializedName("cameraZoom")
    public float zoomRatio;
}
