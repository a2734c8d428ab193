/*
 * Shared result and yes/no codes, plus a chain of base classes for protocol messages. Requests
 * carry a local notify flag, responses add a code and message, and HTTP responses add a typed data
 * payload.
 */
package com.lanlefen.vidimomobileassistant.data.model.protocol;

public class Protocol {
    public static final int RESULT_SUCCESS = 0;
    public static final int BOOL_VALUE_YES = 1;
    public static final int BOOL_VALUE_NO = 0;

    public static class tagRequestType {
        /**
         * Marked transient, so Java serialization skips it.
         */
        private transient boolean notify;

        public void setNotify(boolean notify) {
            this.notify = notify;
        }

        public boolean isNotify() {
            return notify;
        }
    }

    public static class tagResponseType extends tagRequestType {
        public int code;
        public String message;
    }

    public static class tagHttpResponseType<T> extends tagResponseType {
        public T data;
    }
}
