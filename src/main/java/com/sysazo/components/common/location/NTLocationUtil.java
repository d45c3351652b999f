package com.sysazo.components.common.location;

import java.util.List;

/**
 * Distances and datum conversion between geographic points.
 */
public final class NTLocationUtil {

    private static final double EARTH_RADIUS_METERS = 6378137.0;

    private NTLocationUtil() {
    }

    /**
     * Great-circle distance in whole meters.
     */
    public static int getDistance(NTGeoLocation from, NTGeoLocation to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(to.getLongitude() - from.getLongitude());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1.0, Math.sqrt(a))));
    }

    /**
     * Converts a WGS 84 point (GPS) to the Tokyo datum of the map data, with the usual
     * first-order approximation for Japan.
     */
    public static NTGeoLocation changedLocationTokyo(NTGeoLocation wgs84) {
        double lat = wgs84.getLatitude();
        double lon = wgs84.getLongitude();
        double tokyoLat = lat + lat * 0.00010696 - lon * 0.000017467 - 0.0046020;
        double tokyoLon = lon + lat * 0.000046047 + lon * 0.000083049 - 0.010041;
        return new NTGeoLocation(tokyoLat, tokyoLon);
    }

    public static boolean isEnableLocation(NTGeoLocation location) {
        return location != null && location.existValue();
    }

    /**
     * The point of the list nearest to location, or null for an empty or null list.
     */
    public static NTGeoLocation calcNearestLocation(NTGeoLocation location, List<NTGeoLocation> locations) {
        NTGeoLocation nearest = null;
        int best = Integer.MAX_VALUE;
        if (locations == null) {
            return null;
        }
        for (NTGeoLocation candidate : locations) {
            int distance = getDistance(location, candidate);
            if (distance < best) {
                best = distance;
                nearest = candidate;
            }
        }
        return nearest;
    }
}
