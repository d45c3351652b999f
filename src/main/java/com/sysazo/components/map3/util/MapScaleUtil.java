package com.sysazo.components.map3.util;

import com.sysazo.components.common.location.NTCoordinateRegion;
import com.sysazo.components.common.location.NTCoordinateSpan;
import com.sysazo.components.common.location.NTGeoLocation;

import java.util.List;

/**
 * Scale sums of the map (Web Mercator tiles): how much ground a screen pixel covers at a zoom,
 * and the region that holds a list of points.
 */
public final class MapScaleUtil {

    private static final double EARTH_CIRCUMFERENCE_METERS = 2 * Math.PI * 6378137.0;

    private MapScaleUtil() {
    }

    /** Meters of ground one pixel covers at the location, zoom and tile size. */
    public static float getMeterPerPixel(NTGeoLocation location, float tileZoomLevel, float tileSize) {
        double metersAtEquator = EARTH_CIRCUMFERENCE_METERS / (tileSize * Math.pow(2, tileZoomLevel));
        return (float) (metersAtEquator * Math.cos(Math.toRadians(location.getLatitude())));
    }

    /** Degrees of longitude one pixel covers at the zoom and tile size. */
    public static double getDegreePerPixel(NTGeoLocation location, float tileZoomLevel, int tileSize) {
        return 360.0 / (tileSize * Math.pow(2, tileZoomLevel));
    }

    /**
     * The smallest region that holds every point: its center is the middle of their bounding box
     * and its span the box's size. An empty list gives an empty region.
     */
    public static NTCoordinateRegion getCoordinateRegion(List<NTGeoLocation> locations) {
        if (locations == null || locations.isEmpty()) {
            return new NTCoordinateRegion();
        }
        int minLat = Integer.MAX_VALUE;
        int maxLat = Integer.MIN_VALUE;
        int minLon = Integer.MAX_VALUE;
        int maxLon = Integer.MIN_VALUE;
        for (NTGeoLocation location : locations) {
            minLat = Math.min(minLat, location.getLatitudeMillSec());
            maxLat = Math.max(maxLat, location.getLatitudeMillSec());
            minLon = Math.min(minLon, location.getLongitudeMillSec());
            maxLon = Math.max(maxLon, location.getLongitudeMillSec());
        }
        NTGeoLocation center = new NTGeoLocation((int) (((long) minLat + maxLat) / 2), (int) (((long) minLon + maxLon) / 2));
        NTCoordinateSpan span = new NTCoordinateSpan((maxLat - minLat) / NTGeoLocation.MILLSEC_PER_DEGREE,
                (maxLon - minLon) / NTGeoLocation.MILLSEC_PER_DEGREE);
        return new NTCoordinateRegion(center, span);
    }
}
