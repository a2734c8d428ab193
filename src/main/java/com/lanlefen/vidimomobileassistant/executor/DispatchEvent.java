/*
 * Integer codes identifying screen cast start, stop and back-to-list events.
 */
package com.lanlefen.vidimomobileassistant.executor;

public final class DispatchEvent {

    public static final int EVENT_SCREEN_CAST_START = 1;
    public static final int EVENT_SCREEN_CAST_STOP = 2;
    public static final int EVENT_SCREEN_BACK_LIST = 3;
}
