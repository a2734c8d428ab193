/*
 * Names the connection lifecycle stages: idle, connecting, connected and disconnecting.
 */
package com.lanlefen.vidimomobileassistant.data.model;

public enum ConnectState {
    IDLE,
    CONNECTING,
    CONNECTED,
    DISCONNECTING
}
