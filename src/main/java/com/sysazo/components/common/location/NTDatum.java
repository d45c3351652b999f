package com.sysazo.components.common.location;

/**
 * The geodetic datum of a coordinate: the old Tokyo datum the map data uses, or WGS 84 (GPS).
 */
public enum NTDatum {
    TOKYO,
    WGS84
}
