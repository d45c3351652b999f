/*
 * Holds a zoom interval as floats, with both ends included. The int constructor widens integer
 * levels to floats.
 */
package com.sysazo.components.map3.type;

/**
 * A range of zoom levels, both ends included.
 */
public class NTZoomRange {

    private final float minZoomLevel;
    private final float maxZoomLevel;

    public NTZoomRange(float minZoomLevel, float maxZoomLevel) {
        this.minZoomLevel = minZoomLevel;
        this.maxZoomLevel = maxZoomLevel;
    }

    public NTZoomRange(int minZoomLevel, int maxZoomLevel) {
        this((float) minZoomLevel, (float) maxZoomLevel);
    }

    public float getMinZoomLevel() {
        return minZoomLevel;
    }

    public float getMaxZoomLevel() {
        return maxZoomLevel;
    }

    /**
     * Both ends count, so a range of 5 to 10 contains 5.0 and 10.0 but not 10.5. If min exceeds
     * max, no level is contained.
     */
    public boolean contains(float zoomLevel) {
        return minZoomLevel <= zoomLevel && zoomLevel <= maxZoomLevel;
    }
}
