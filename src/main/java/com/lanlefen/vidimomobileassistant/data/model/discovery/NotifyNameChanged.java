/*
 * Holds a single name string as a plain public field.
 */
package com.lanlefen.vidimomobileassistant.data.model.discovery;

public class NotifyNameChanged {
    public String name;
}
