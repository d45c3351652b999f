/*
 * Sorts two corners into a minimum and a maximum point at construction, so contains needs only
 * four comparisons, with the edges counting as inside.
 */
package com.sysazo.components.map3.type;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * A rectangle between two corner points, whichever corners they are.
 */
public class GeoBounds {

    private final NTGeoLocation min;
    private final NTGeoLocation max;

    public GeoBounds(NTGeoLocation corner1, NTGeoLocation corner2) {
        // Taking the min and max of each axis on its own makes the order of the corners
        // irrelevant. For example, (10, 30) and (20, 5) give min (10, 5) and max (20, 30).
        min = new NTGeoLocation(Math.min(corner1.getLatitudeMillSec(), corner2.getLatitudeMillSec()),
                Math.min(corner1.getLongitudeMillSec(), corner2.getLongitudeMillSec()));
        max = new NTGeoLocation(Math.max(corner1.getLatitudeMillSec(), corner2.getLatitudeMillSec()),
                Math.max(corner1.getLongitudeMillSec(), corner2.getLongitudeMillSec()));
    }

    public boolean contains(NTGeoLocation location) {
        return min.getLatitudeMillSec() <= location.getLatitudeMillSec() && location.getLatitudeMillSec() <= max.getLatitudeMillSec()
                && min.getLongitudeMillSec() <= location.getLongitudeMillSec() && location.getLongitudeMillSec() <= max.getLongitudeMillSec();
    }
}
