/*
 * Groups event types posted on a message bus; ResetMonitorEvent carries no data.
 */
package com.lanlefen.vidimomobileassistant.data;

public class BusMessage {
    public static class ResetMonitorEvent {
        public ResetMonitorEvent() {}
    }
}
