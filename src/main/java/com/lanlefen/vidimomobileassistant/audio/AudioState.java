/*
 * Names four recording states as plain enum constants with no behaviour.
 */
package com.lanlefen.vidimomobileassistant.audio;

public enum AudioState {
    STAT_IDLE,
    STATE_UNINITIALIZED,
    STATE_INITIALIZED,
    STATE_RECORDING
}
