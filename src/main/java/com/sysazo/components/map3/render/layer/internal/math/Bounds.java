/*
 * A mutable rectangle. The origin reference is final, but its coordinates and both size fields can
 * change.
 */
package com.sysazo.components.map3.render.layer.internal.math;

/**
 * An axis-aligned rectangle: its top-left corner and its size.
 */
public class Bounds {

    public final NTVector2 origin;
    public float width;
    public float height;

    public Bounds() {
        this(0, 0, 0, 0);
    }

    public Bounds(float x, float y, float width, float height) {
        this.origin = new NTVector2(x, y);
        this.width = width;
        this.height = height;
    }

    /**
     * The test is half-open: Bounds(0,0,10,10) contains (0,0) but not (10,5). A zero or negative
     * size contains nothing.
     */
    public boolean contains(float x, float y) {
        return origin.x <= x && x < origin.x + width && origin.y <= y && y < origin.y + height;
    }
}
