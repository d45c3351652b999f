/*
 * Immutable set of priority, visibility and scale values, fixed at construction and read back
 * through getters. Nothing in this class applies them to a lettering; that is left to whatever
 * code reads the getters.
 */
package com.sysazo.components.map3.render.manager.mapspot;

/**
 * Changes a lettering's style while it shows: its priority, visibility and size.
 */
public class NTMapSpotLetteringStyleInfoModifier {

    private final int priority;
    private final boolean visible;
    private final float scale;

    public NTMapSpotLetteringStyleInfoModifier(int priority, boolean visible, float scale) {
        this.priority = priority;
        this.visible = visible;
        this.scale = scale;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getScale() {
        return scale;
    }
}
