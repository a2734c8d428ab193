package com.lanlefen.vidimomobileassistant.data.model;

/**
 * Battery report sent to the peer as JSON: state 2 = charging, 1 = not charging; level is a
 * fraction from 0 to 1.
 */
public class BatteryInfo {
    private String id;
    private int state;
    private float level;

    public void setId(String id) {
        this.id = id;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return "BatteryInfo{" +
                "id='" + id + '\'' +
                ", state=" + state +
                ", level=" + level +
                '}';
    }
}
