package com.sysazo.components.map3.type.stroke;

/**
 * How a line is stroked: at least its width in pixels.
 */
public abstract class StrokeStyle {

    private final float width;

    protected StrokeStyle(float width) {
        this.width = width;
    }

    public float getWidth() {
        return width;
    }
}
