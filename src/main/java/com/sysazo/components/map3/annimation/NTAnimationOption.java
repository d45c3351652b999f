/*
 * Pairs a duration with an easing type; the easing maps linear progress t to the eased fraction an
 * animation applies.
 */
package com.sysazo.components.map3.annimation;

/**
 * How long an animation runs and how its progress is eased.
 */
public class NTAnimationOption {

    public enum NTAnimationInterpolatorType {
        LINEAR,
        EASE_OUT,
        IN_OUT;

        /**
         * Eased progress for a linear progress t in [0, 1].
         */
        public float interpolate(float t) {
            switch (this) {
                case EASE_OUT:
                    // Fast at first and slow at the end: t = 0.5 gives 0.75.
                    return 1f - (1f - t) * (1f - t);
                case IN_OUT:
                    // Half a cosine wave, slow at both ends: t = 0.5 gives 0.5, and t = 0.25 gives
                    // about 0.146.
                    return (float) ((1 - Math.cos(Math.PI * t)) / 2);
                default:
                    return t;
            }
        }
    }

    private final long duration;
    private final NTAnimationInterpolatorType interpolatorType;

    public NTAnimationOption(long duration, NTAnimationInterpolatorType interpolatorType) {
        this.duration = duration;
        this.interpolatorType = interpolatorType;
    }

    public long getDuration() {
        return duration;
    }

    public NTAnimationInterpolatorType getInterpolatorType() {
        return interpolatorType;
    }
}
