/*
 * Groups event classes; the nested one has no fields, so its type alone is the message.
 */
package com.jiangdg.ausbc.message;

public class EventMessage {
    public static class UsbDetachEvent{

    }
}
