package com.sysazo.components.map3.type.stroke;

/**
 * A plain solid line in one colour.
 */
public class SimpleStrokeColorStyle extends StrokeColorStyle {

    public SimpleStrokeColorStyle(float width, int color) {
        super(width, color);
    }
}
