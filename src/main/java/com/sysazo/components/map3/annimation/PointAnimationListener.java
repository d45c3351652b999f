package com.sysazo.components.map3.annimation;

/**
 * Scrolls by a distance in pixels: each step hands the listener the part of the distance that
 * this step covers, so the steps add up to the whole distance.
 */
public class PointAnimationListener extends Animation2 {

    public interface Listener {
        void onUpdate(float x, float y);
    }

    private final float distanceX;
    private final float distanceY;
    private final Listener listener;
    private float done;

    public PointAnimationListener(float distanceX, float distanceY, Listener listener) {
        this.distanceX = distanceX;
        this.distanceY = distanceY;
        this.listener = listener;
    }

    @Override
    protected void apply(float fraction) {
        float step = fraction - done;
        done = fraction;
        if (listener != null && step != 0) {
            listener.onUpdate(distanceX * step, distanceY * step);
        }
    }
}
