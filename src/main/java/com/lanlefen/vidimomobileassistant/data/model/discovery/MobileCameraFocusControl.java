/*
 * Focus request for camera id at pointX, pointY with a lock flag. clone is shallow and shares only
 * the immutable id string.
 */
package com.lanlefen.vidimomobileassistant.data.model.discovery;

public class MobileCameraFocusControl implements Cloneable {

    public String id;

    public float pointX;

    public float pointY;

    public boolean locked;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
