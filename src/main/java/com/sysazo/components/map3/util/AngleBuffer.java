package com.sysazo.components.map3.util;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Renderer stand-in helper: the screen rectangles already taken by labels this frame, so a new
 * label is placed only where it overlaps none of them (up to a number of rectangles).
 */
public class AngleBuffer {

    private final int capacity;
    private final List<RectF> rects = new ArrayList<>();

    public AngleBuffer(int capacity) {
        this.capacity = capacity;
    }

    public void clear() {
        rects.clear();
    }

    public boolean intersects(RectF rect) {
        for (RectF taken : rects) {
            if (RectF.intersects(taken, rect)) {
                return true;
            }
        }
        return false;
    }

    /** Takes the rectangle when it is free; returns whether it was taken. */
    public boolean tryAdd(RectF rect) {
        if (rects.size() >= capacity || intersects(rect)) {
            return false;
        }
        rects.add(new RectF(rect));
        return true;
    }

    public boolean tryAdd(float left, float top, float right, float bottom) {
        return tryAdd(new RectF(left, top, right, bottom));
    }

    public boolean addIfFree(float left, float top, float right, float bottom) {
        return tryAdd(left, top, right, bottom);
    }
}
