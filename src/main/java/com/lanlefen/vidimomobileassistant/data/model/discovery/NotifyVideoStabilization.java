/*
 * Holds one enable flag as a plain public field.
 */
package com.lanlefen.vidimomobileassistant.data.model.discovery;

public class NotifyVideoStabilization {
    public boolean enable;
}
