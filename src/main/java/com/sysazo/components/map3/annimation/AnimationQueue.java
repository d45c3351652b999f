/*
 * Holds animations in a list and steps only the first one per update, removing it once its step
 * reports an end; the next one starts on the following update. The stored type is not applied to
 * queued animations. The list is touched under the object's lock, while stepping and cancelling
 * happen outside it.
 */
package com.sysazo.components.map3.annimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the map's camera animations one after another, in the order they were added.
 */
public class AnimationQueue {

    private final List<Animation2> queue = new ArrayList<>();
    private NTAnimationType animationType = NTAnimationType.NONE;

    public synchronized void add(Animation2 animation) {
        queue.add(animation);
    }

    /**
     * The type of what the queue moves now (the last one set).
     */
    public synchronized void setAnimationType(NTAnimationType animationType) {
        this.animationType = animationType;
    }

    public synchronized NTAnimationType getAnimationType() {
        return animationType;
    }

    public synchronized boolean isRunning() {
        return !queue.isEmpty();
    }

    public void update(long tick) {
        Animation2 head;
        synchronized (this) {
            if (queue.isEmpty()) {
                return;
            }
            head = queue.get(0);
        }
        // An animation takes its start time from its first step, so time spent waiting in the
        // queue does not count against its duration.
        boolean running = head.update(tick);
        if (!running) {
            synchronized (this) {
                queue.remove(head);
            }
        }
    }

    public void cancelAll() {
        List<Animation2> cancelled;
        synchronized (this) {
            cancelled = new ArrayList<>(queue);
            // Cleared before cancelling, so onCancel callbacks find the queue empty.
            queue.clear();
        }
        for (Animation2 animation : cancelled) {
            animation.cancel();
        }
    }
}
