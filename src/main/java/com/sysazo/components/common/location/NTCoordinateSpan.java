package com.sysazo.components.common.location;

/**
 * The size of a region in degrees of latitude and longitude.
 */
public class NTCoordinateSpan {

    public double latitudeDelta;
    public double longitudeDelta;

    public NTCoordinateSpan() {
    }

    public NTCoordinateSpan(double latitudeDelta, double longitudeDelta) {
        this.latitudeDelta = latitudeDelta;
        this.longitudeDelta = longitudeDelta;
    }

    public double getLatitudeDelta() {
        return latitudeDelta;
    }

    public double getLongitudeDelta() {
        return longitudeDelta;
    }
}
