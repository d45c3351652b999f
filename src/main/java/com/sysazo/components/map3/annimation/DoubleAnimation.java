/*
 * Maps each eased fraction onto the range between two numbers and passes the result to the
 * listener, if one is set.
 */
package com.sysazo.components.map3.annimation;

/**
 * Animates one number from a start to an end value.
 */
public class DoubleAnimation extends Animation2 {

    public interface DoubleAnimationListener {
        void onUpdate(double value);
    }

    private final double from;
    private final double to;
    private DoubleAnimationListener listener;

    public DoubleAnimation(double from, double to) {
        this.from = from;
        this.to = to;
    }

    public void setListener(DoubleAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void apply(float fraction) {
        if (listener != null) {
            // From 10 to 20 at fraction 0.25, this gives 12.5.
            listener.onUpdate(from + (to - from) * fraction);
        }
    }
}
