/*
 * Serializable integer latitude and longitude pair in which -1 in either field marks an unset
 * position, with exact and tolerance-based comparison and conversion to NTGeoLocation.
 */
package com.sysazo.net.entity;

import com.sysazo.components.common.location.NTGeoLocation;

import java.io.Serializable;

public class CoordinateData implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final int INVALID_LOCATION = -1;
    public int lat = INVALID_LOCATION;
    public int lon = INVALID_LOCATION;

    public CoordinateData() {
    }

    public CoordinateData(int lat, int lon) {
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * Its parameter is CoordinateData, so it overloads equals(Object) rather than overriding it; a
     * call through an Object reference compares identity.
     */
    public boolean equals(CoordinateData other) {
        if (other == null || other.lat != this.lat || other.lon != this.lon) {
            return false;
        }
        return true;
    }

    public boolean isInvalid() {
        return (lat == INVALID_LOCATION || lon == INVALID_LOCATION);
    }

    public boolean nearlyEqual(CoordinateData other) {
        // The bounds are exclusive: differences of 29 in lat and 34 in lon count as near, but 30
        // or 35 do not.
        if (other == null || Math.abs(other.lat - this.lat) >= 30 || Math.abs(other.lon - this.lon) >= 35) {
            return false;
        }
        return true;
    }

    public NTGeoLocation toGeoLocation() {
        return new NTGeoLocation(lat, lon);
    }
}
