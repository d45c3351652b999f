package com.sysazo.components.map3.type.stroke;

/**
 * A solid line in one colour, drawn above or below the route lines.
 */
public class ColorStrokeStyle extends StrokeColorStyle {

    public ColorStrokeStyle(float width, int color) {
        super(width, color);
    }
}
