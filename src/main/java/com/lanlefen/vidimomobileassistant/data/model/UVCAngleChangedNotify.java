/*
 * Carries a single angle as a public mutable field; toString prints it for logging.
 */
package com.lanlefen.vidimomobileassistant.data.model;

/**
 * description:UVC角度数据
 */
public class UVCAngleChangedNotify {

    /**
     * 角度
     */
    public int angle;

    @Override
    public String toString() {
        return "UVCAngleChangedNotify{" +
                "angle=" + angle +
                '}';
    }
}
