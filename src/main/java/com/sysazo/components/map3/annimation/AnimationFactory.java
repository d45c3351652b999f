/*
 * Builds each kind of map animation. A create method constructs the animation for its value type,
 * attaches the listener and passes it through configure, which copies the option's duration and
 * easing and sets the map callback. Start delay and animation type stay at their defaults (0 and
 * NONE) for the caller to change before handing the animation to a controller or queue.
 */
package com.sysazo.components.map3.annimation;

import android.graphics.PointF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.MapControl;

/**
 * Builds the map's animations from an {@link NTAnimationOption}.
 */
public final class AnimationFactory {

    private AnimationFactory() {
    }

    public static final class Creator {

        private Creator() {
        }

        /**
         * Returns the animation with its own type, so each create method can return it directly.
         */
        private static <T extends Animation2> T configure(T animation, NTAnimationOption option, MapControl.MapCallback callback) {
            animation.setDuration(option.getDuration());
            animation.setInterpolator(option.getInterpolatorType());
            animation.setCallback(callback);
            return animation;
        }

        /**
         * The float bounds widen to double, and the listener receives double values.
         */
        public static DoubleAnimation createValueAnimation(float from, float to, NTAnimationOption option,
                                                           DoubleAnimation.DoubleAnimationListener listener, MapControl.MapCallback callback) {
            DoubleAnimation animation = new DoubleAnimation(from, to);
            animation.setListener(listener);
            return configure(animation, option, callback);
        }

        /**
         * Turns from one heading to another (degrees) the short way round, through north when
         * that is shorter.
         */
        public static DoubleAnimation createDirectionAnimation(float from, float to, NTAnimationOption option,
                                                               DoubleAnimation.DoubleAnimationListener listener, MapControl.MapCallback callback) {
            // Java's % keeps the sign of the dividend, so delta starts in (-360, 360). From 350 to
            // 10 gives -340, which becomes 20, and the animation runs from 350 to 370.
            float delta = (to - from) % 360f;
            // A difference of exactly 180 or -180 is left as it is.
            if (delta > 180f) {
                delta -= 360f;
            } else if (delta < -180f) {
                delta += 360f;
            }
            // The end value may fall outside 0 to 360, so listeners must accept such headings.
            return createValueAnimation(from, from + delta, option, listener, callback);
        }

        public static LocationAnimation createLocationAnimation(NTGeoLocation from, NTGeoLocation to, NTAnimationOption option,
                                                                LocationAnimation.LocationAnimationListener listener, MapControl.MapCallback callback) {
            // LocationAnimation copies both points, so the caller may change from and to
            // afterwards.
            LocationAnimation animation = new LocationAnimation(from, to);
            animation.setListener(listener);
            return configure(animation, option, callback);
        }

        public static PointAnimation createPointAnimation(PointF from, PointF to, NTAnimationOption option,
                                                          PointAnimation.PointAnimationListener listener, MapControl.MapCallback callback) {
            PointAnimation animation = new PointAnimation(from, to);
            animation.setListener(listener);
            return configure(animation, option, callback);
        }

        /**
         * Scrolls the map by (distanceX, distanceY) pixels.
         */
        public static PointAnimationListener createScrollAnimation(float distanceX, float distanceY, NTAnimationOption option,
                                                                   PointAnimationListener.Listener listener, MapControl.MapCallback callback) {
            return configure(new PointAnimationListener(distanceX, distanceY, listener), option, callback);
        }
    }
}
