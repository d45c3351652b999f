package com.sysazo.components.map3.type.stroke;

/**
 * A solid line in one colour, drawn above or below the route lines.
 */
public class ColorStrokeStyle extends StrokeColorStyle {

    private final boolean dashed;

    public ColorStrokeStyle(float width, int color) {
        this(width, color, false);
    }

    public ColorStrokeStyle(float width, int color, boolean dashed) {
        super(width, color);
        this.dashed = dashed;
    }

    public boolean isDashed() {
        return dashed;
    }
}
