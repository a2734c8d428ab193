/*
 * Groups event types; LogoutEvent holds a private auth flag with no accessor.
 */
package com.lanlefen.vidimomobileassistant.data.model;

public class EventMessage {

    public static class LogoutEvent {
        private boolean isNeedAuth;
    }
}
