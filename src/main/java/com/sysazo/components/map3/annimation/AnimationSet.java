/*
 * Combines child animations. Each update steps every child with the same clock, and the set keeps
 * running while any child does, firing its own stop once none does. The set's own duration, delay
 * and easing are unused, since update is overridden and apply does nothing.
 */
package com.sysazo.components.map3.annimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs several animations side by side; it ends when the last of them ends.
 */
public class AnimationSet extends Animation2 {

    private final List<Animation2> animations = new ArrayList<>();

    public void add(Animation2 animation) {
        animations.add(animation);
    }

    public void addAnimation(Animation2 animation) {
        add(animation);
    }

    @Override
    public boolean update(long tick) {
        if (isFinished()) {
            return false;
        }
        dispatchStart();
        boolean running = false;
        // Finished children return false at once, and an empty set stops on its first update.
        for (Animation2 animation : animations) {
            if (animation.update(tick)) {
                running = true;
            }
        }
        if (!running) {
            dispatchStop();
        }
        return running;
    }

    @Override
    public void cancel() {
        if (isFinished()) {
            return;
        }
        for (Animation2 animation : animations) {
            animation.cancel();
        }
        super.cancel();
    }

    @Override
    protected void apply(float fraction) {
    }
}
