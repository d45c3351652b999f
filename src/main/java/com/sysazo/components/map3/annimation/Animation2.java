package com.sysazo.components.map3.annimation;

import com.sysazo.components.map3.MapControl;

/**
 * One timed animation. It is stepped with {@link #update(long)} (a clock in milliseconds); the
 * first step starts it (after the start delay), the step at or past the end applies the end value
 * and finishes it. The callback hears onStart, then onStop at the end or onCancel when cancelled.
 */
public abstract class Animation2 {

    private long duration;
    private long startDelay;
    private NTAnimationOption.NTAnimationInterpolatorType interpolator = NTAnimationOption.NTAnimationInterpolatorType.LINEAR;
    private NTAnimationType animationType = NTAnimationType.NONE;
    private MapControl.MapCallback callback;
    private long startTime = -1;
    private boolean started;
    private boolean finished;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    public void setInterpolator(NTAnimationOption.NTAnimationInterpolatorType interpolator) {
        this.interpolator = interpolator;
    }

    public void setAnimationType(NTAnimationType animationType) {
        this.animationType = animationType;
    }

    public NTAnimationType getAnimationType() {
        return animationType;
    }

    public void setCallback(MapControl.MapCallback callback) {
        this.callback = callback;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Steps the animation to the given time; returns true while it still runs.
     */
    public boolean update(long tick) {
        if (finished) {
            return false;
        }
        if (startTime < 0) {
            startTime = tick;
        }
        long elapsed = tick - startTime - startDelay;
        if (elapsed < 0) {
            return true;
        }
        dispatchStart();
        float t = duration <= 0 ? 1f : Math.min(1f, (float) elapsed / duration);
        apply(interpolator.interpolate(t));
        if (t >= 1f) {
            dispatchStop();
            return false;
        }
        return true;
    }

    protected final void dispatchStart() {
        if (!started) {
            started = true;
            if (callback != null) {
                callback.onStart();
            }
        }
    }

    protected final void dispatchStop() {
        if (!finished) {
            finished = true;
            if (callback != null) {
                callback.onStop();
            }
        }
    }

    public void cancel() {
        if (finished) {
            return;
        }
        finished = true;
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * Applies the eased progress (0 at the start, 1 at the end).
     */
    protected abstract void apply(float fraction);
}
