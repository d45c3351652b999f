/*
 * Describes a map region as a center point and a span in degrees, and derives its corners by
 * stepping half the span from the center in each direction.
 */
package com.sysazo.components.common.location;

/**
 * A region given by its center and its span in degrees.
 */
public class NTCoordinateRegion {

    public enum CornerType {
        CORNER_NORTH_EAST,
        CORNER_NORTH_WEST,
        CORNER_SOUTH_EAST,
        CORNER_SOUTH_WEST
    }

    public NTGeoLocation center;
    public NTCoordinateSpan span;

    public NTCoordinateRegion() {
        this(new NTGeoLocation(), new NTCoordinateSpan());
    }

    /**
     * Keeps the given objects themselves, so later changes to them move this region.
     */
    public NTCoordinateRegion(NTGeoLocation center, NTCoordinateSpan span) {
        this.center = center;
        this.span = span;
    }

    public NTGeoLocation getCenter() {
        return center;
    }

    public NTCoordinateSpan getSpan() {
        return span;
    }

    /**
     * Writes the given corner into out.
     */
    public void getCorner(CornerType type, NTGeoLocation out) {
        // For center (35.0, 139.0) and span (0.02, 0.04), the north-east corner is (35.01,
        // 139.02). The result passes through the degree constructor, so it is rounded to whole
        // milliseconds of arc.
        double halfLat = span.latitudeDelta / 2;
        double halfLon = span.longitudeDelta / 2;
        boolean north = type == CornerType.CORNER_NORTH_EAST || type == CornerType.CORNER_NORTH_WEST;
        boolean east = type == CornerType.CORNER_NORTH_EAST || type == CornerType.CORNER_SOUTH_EAST;
        out.set(new NTGeoLocation(center.getLatitude() + (north ? halfLat : -halfLat),
                center.getLongitude() + (east ? halfLon : -halfLon)));
    }
}
