package com.sysazo.components.map3.render.internal;

import android.graphics.PointF;

import com.sysazo.components.map3.render.layer.internal.math.NTVector2;

/**
 * One touch on the map, as the map's layers get it: what happened and where on the screen.
 */
public class NTTouchEvent {

    public enum NTTouchType {
        TOUCH_DOWN,
        TOUCH_DRAG,
        TOUCH_UP,
        TOUCH_LONG_PRESS,
        /** The touch was taken away (cancelled); whatever it started ends without effect. */
        CLEAR
    }

    private final NTTouchType type;
    private final NTVector2 point;

    public NTTouchEvent(NTTouchType type, float x, float y) {
        this.type = type;
        this.point = new NTVector2(x, y);
    }

    public NTTouchType getType() {
        return type;
    }

    public NTTouchType getTouchType() {
        return type;
    }

    public PointF getPoint() {
        return point;
    }

    public NTVector2 getPosition() {
        return point;
    }

    public PointF getTouchPoint() {
        return point;
    }
}
