package com.sysazo.components.map3.type;

/**
 * What the scale bar shows: a distance and the bar width in pixels that covers it.
 */
public class MapProjection {

    private final NTDistance distance;
    private final float width;

    public MapProjection(NTDistance distance, float width) {
        this.distance = distance;
        this.width = width;
    }

    public NTDistance getDistance() {
        return distance;
    }

    public float getWidth() {
        return width;
    }

    /** The distance as the map's scale bar labels it (the app's scale view reads it under this name). */
    public NTDistance getScaleLabel() {
        return distance;
    }

    public float getScaleWidth() {
        return width;
    }
}
