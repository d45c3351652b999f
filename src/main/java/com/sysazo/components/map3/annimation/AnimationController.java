/*
 * Keeps the animations that run together and steps each one on every update, dropping any whose
 * step reports an end. The list is touched only under the object's lock, while stepping and
 * cancelling happen outside it, so animation callbacks run without the lock held.
 */
package com.sysazo.components.map3.annimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs animations side by side. An animation without a type of its own takes the controller's
 * current type; a new animation cancels a running one of the same type.
 */
public class AnimationController {

    private final List<Animation2> running = new ArrayList<>();
    private NTAnimationType animationType = NTAnimationType.NONE;

    public synchronized void setAnimationType(NTAnimationType animationType) {
        this.animationType = animationType;
    }

    public void addAnimation(Animation2 animation) {
        List<Animation2> replaced = new ArrayList<>();
        synchronized (this) {
            // When the controller's type is also NONE, the animation stays NONE and replaces any
            // other NONE animation.
            if (animation.getAnimationType() == NTAnimationType.NONE) {
                animation.setAnimationType(animationType);
            }
            for (Animation2 other : running) {
                if (other.getAnimationType() == animation.getAnimationType()) {
                    replaced.add(other);
                }
            }
            running.removeAll(replaced);
            running.add(animation);
        }
        for (Animation2 other : replaced) {
            other.cancel();
        }
    }

    public void update(long tick) {
        List<Animation2> current;
        synchronized (this) {
            // Steps a copy so that callbacks adding or cancelling animations do not disturb the
            // loop.
            current = new ArrayList<>(running);
        }
        for (Animation2 animation : current) {
            if (!animation.update(tick)) {
                synchronized (this) {
                    running.remove(animation);
                }
            }
        }
    }
}
