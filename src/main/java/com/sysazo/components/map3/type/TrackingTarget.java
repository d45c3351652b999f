package com.sysazo.components.map3.type;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * The point a zoom or rotation keeps in place on the screen.
 */
public class TrackingTarget {

    private final NTGeoLocation location;

    public TrackingTarget(NTGeoLocation location) {
        this.location = location;
    }

    public NTGeoLocation getLocation() {
        return location;
    }
}
