package com.sysazo.components.map3.render.layer.internal.math;

import android.graphics.PointF;

/**
 * A 2D vector (a screen point or a direction).
 */
public class NTVector2 extends PointF {

    public NTVector2() {
    }

    public NTVector2(float x, float y) {
        super(x, y);
    }

    public NTVector2(PointF point) {
        super(point.x, point.y);
    }

    public NTVector2 subtract(PointF other) {
        x -= other.x;
        y -= other.y;
        return this;
    }

    public NTVector2 normalize() {
        float length = length();
        if (length != 0) {
            x /= length;
            y /= length;
        }
        return this;
    }

    /** The vector's angle in degrees, counter-clockwise from the x axis. */
    public float getAngle() {
        return (float) Math.toDegrees(Math.atan2(y, x));
    }
}
