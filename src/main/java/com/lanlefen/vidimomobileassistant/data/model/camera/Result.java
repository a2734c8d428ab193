/*
 * Generic reply envelope with a message type, an operation code, an error message and a typed data
 * payload, all public and mutable. toString prints data through its own toString and shows null
 * when it is absent.
 */
package com.lanlefen.vidimomobileassistant.data.model.camera;

/**
 * 请求返回结果
 *
 * @param <T>
 */
public class Result<T> {
    /**
     * 消息类型
     */
    public int type;
    /**
     * 操作结果
     */
    public int code;
    /**
     * 错误信息
     */
    public String message;
    /**
     * 扩展参数信息
     */
    public T data;

    @Override
    public String toString() {
        return "Result{" +
                "type=" + type +
                ", code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
