/*
 * Describes one touch on the extended screen as an action code, a position given as a fraction of
 * the screen size, and a pressure. Instances are made only through the nested Builder, either
 * field by field or from a MotionEvent through buildByMotionEvent. No setters exist, so the values
 * are fixed once built.
 */
package com.lanlefen.vidimomobileassistant.data.model.extendedScreen;

import android.view.MotionEvent;

public class TouchScreenAction {
    // MotionEvent action
    private int actionType;

    // 相对屏幕的位置百分比 (范围0~1)
    private float x;//Touch Position  x
    private float y;//Touch Position  y
    // Touch pressure
    private float pressure;

    private TouchScreenAction(Builder builder) {
        this.actionType = builder.actionType;
        this.x = builder.x;
        this.y = builder.y;
        this.pressure = builder.pressure;
    }

    public int getActionType() {
        return actionType;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getPressure() {
        return pressure;
    }

    /**
     * Divides the raw pixel position by the screen size, so on a 1080x1920 screen a touch at (540,
     * 480) gives x 0.5 and y 0.25. The 1.0f factor forces float division, and a width or height of
     * zero yields Infinity or NaN instead of an exception. getAction() keeps any pointer-index
     * bits packed into the action code.
     */
    public static TouchScreenAction buildByMotionEvent(MotionEvent event, int screenWidth, int screenHeight) {
        return new Builder().actionType(event.getAction())
                .x(1.0f * event.getX() / screenWidth)
                .y(1.0f * event.getY() / screenHeight)
                .pressure(event.getPressure())
                .build();
    }

    /**
     * Any field left unset stays zero in the built action.
     */
    public static class Builder {
        private int actionType;
        private float x;
        private float y;
        private float pressure;

        public Builder() {
        }

        public Builder actionType(int actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder x(float x) {
            this.x = x;
            return this;
        }

        public Builder y(float y) {
            this.y = y;
            return this;
        }

        public Builder pressure(float pressure) {
            this.pressure = pressure;
            return this;
        }

        public TouchScreenAction build() {
            return new TouchScreenAction(this);
        }
    }
}
