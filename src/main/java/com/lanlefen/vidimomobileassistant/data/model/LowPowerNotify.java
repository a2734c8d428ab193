/*
 * Read-only index and level pair; with no setters, both stay 0 unless set reflectively.
 */
package com.lanlefen.vidimomobileassistant.data.model;

public class LowPowerNotify {
    private int index;

    private int level;

    public int getIndex() {
        return index;
    }

    public int getLevel() {
        return level;
    }
}
