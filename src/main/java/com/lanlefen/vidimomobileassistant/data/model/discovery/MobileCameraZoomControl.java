/*
 * Zoom request for one camera; Gson maps zoomRatioChangeSpeed to the JSON key zoomChangeSpeed, and
 * clone is a shallow field copy.
 */
package com.lanlefen.vidimomobileassistant.data.model.discovery;

import com.google.gson.annotations.SerializedName;

public class MobileCameraZoomControl implements Cloneable {
    public String id;
    @SerializedName("zoomChangeSpeed")
    public float zoomRatioChangeSpeed;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
