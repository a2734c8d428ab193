/*
 * Wraps one message string, given at construction and only read afterward.
 */
package com.jiangdg.ausbc.log;

public class LogEvent {
    private String msg;

    public LogEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
