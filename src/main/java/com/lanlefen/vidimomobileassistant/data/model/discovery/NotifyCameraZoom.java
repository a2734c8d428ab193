/*
 * Holds one float, which Gson reads and writes under key zoomValue.
 */
package com.lanlefen.vidimomobileassistant.data.model.discovery;

import com.google.gson.annotations.SerializedName;

public class NotifyCameraZoom {
    @SerializedName("zoomValue")
    public float zoomValue;
}
