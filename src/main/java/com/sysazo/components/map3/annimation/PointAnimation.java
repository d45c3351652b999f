/*
 * Interpolates x and y separately between two copied screen points and hands each intermediate
 * point to the listener.
 */
package com.sysazo.components.map3.annimation;

import android.graphics.PointF;

/**
 * Animates a screen point from a start to an end point.
 */
public class PointAnimation extends Animation2 {

    public interface PointAnimationListener {
        void onUpdate(PointF point);
    }

    private final PointF from;
    private final PointF to;
    private PointAnimationListener listener;

    public PointAnimation(PointF from, PointF to) {
        this.from = new PointF(from.x, from.y);
        this.to = new PointF(to.x, to.y);
    }

    public void setListener(PointAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void apply(float fraction) {
        if (listener != null) {
            // A new PointF is made each step, so the listener may keep it without later steps
            // changing it.
            listener.onUpdate(new PointF(from.x + (to.x - from.x) * fraction, from.y + (to.y - from.y) * fraction));
        }
    }
}
