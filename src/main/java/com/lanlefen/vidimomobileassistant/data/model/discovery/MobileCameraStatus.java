package com.lanlefen.vidimomobileassistant.data.model.discovery;

/**
 * The director's view of this camera: on preview (green tally) and/or on air (red tally, which
 * wins). Missing keys leave both false.
 */
public class MobileCameraStatus implements Cloneable {

    public String id;

    public boolean preview;

    public boolean streaming;

    public boolean isPreview() {
        return preview;
    }

    public boolean isStreaming() {
        return streaming;
    }

    /**
     * A field copy is enough: the fields are primitives plus an immutable String.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "MobileCameraStatus{" +
                "id='" + id + '\'' +
                ", preview=" + preview +
                ", streaming=" + streaming +
                '}';
    }
}
