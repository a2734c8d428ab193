/*
 * Holds a single mutable latency value as a public int.
 */
package com.lanlefen.vidimomobileassistant.data.model.discovery;

public class LatencyData {
    public int latency;
}
