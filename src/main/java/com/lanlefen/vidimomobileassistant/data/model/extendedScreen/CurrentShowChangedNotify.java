/*
 * Plain holder for a change of the shown content: orientation, show id and frame rate.
 */
package com.lanlefen.vidimomobileassistant.data.model.extendedScreen;

public class CurrentShowChangedNotify {
     // boolean
    public boolean landscape;
    public long showId;
    public int frameRate;
}
