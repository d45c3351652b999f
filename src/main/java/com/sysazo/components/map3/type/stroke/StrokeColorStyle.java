/*
 * Adds one colour to a stroke width. Two styles are equal only when their concrete class, width
 * and colour all match.
 */
package com.sysazo.components.map3.type.stroke;

/**
 * A line stroked in one colour.
 */
public abstract class StrokeColorStyle extends StrokeStyle {

    private final int color;

    protected StrokeColorStyle(float width, int color) {
        super(width);
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    @Override
    public boolean equals(Object o) {
        // Comparing getClass rather than using instanceof means a subclass never equals its
        // sibling, even with the same width and colour.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        StrokeColorStyle other = (StrokeColorStyle) o;
        return other.getWidth() == getWidth() && other.color == color;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(getWidth()) * 31 + color;
    }
}
