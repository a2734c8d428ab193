/*
 * Mic-mute state for one camera, compared by its micMute value alone.
 */
package com.lanlefen.vidimomobileassistant.data.model.discovery;

import java.util.Objects;

public class MobileCameraMicMute implements Cloneable {

    public String id;
    public int micMute;

    @Override
    public boolean equals(Object o) {
        // id is left out of equals and hashCode, so two cameras' states with the same micMute
        // compare equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MobileCameraMicMute that = (MobileCameraMicMute) o;
        return micMute == that.micMute;
    }

    @Override
    public int hashCode() {
        return Objects.hash(micMute);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
