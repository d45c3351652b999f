package com.sysazo.components.map3.type;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * A map tile in the usual square-tile scheme: column x, row y (from the north-west) at a zoom.
 */
public class TileKey {

    private final int x;
    private final int y;
    private final int zoom;

    public TileKey(int x, int y, int zoom) {
        this.x = x;
        this.y = y;
        this.zoom = zoom;
    }

    /**
     * The tile that holds the location (WGS 84) at the zoom.
     */
    public TileKey(NTGeoLocation location, int zoom) {
        this(tileX(location.getLongitude(), zoom), tileY(location.getLatitude(), zoom), zoom);
    }

    private static int tileX(double longitude, int zoom) {
        return (int) Math.floor((longitude + 180.0) / 360.0 * (1 << zoom));
    }

    private static int tileY(double latitude, int zoom) {
        double rad = Math.toRadians(latitude);
        return (int) Math.floor((1 - Math.log(Math.tan(rad) + 1 / Math.cos(rad)) / Math.PI) / 2 * (1 << zoom));
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZoom() {
        return zoom;
    }

    /**
     * The tile that holds this one the given number of levels up, or null above level 0.
     */
    public TileKey getParent(int levels) {
        if (zoom - levels < 0) {
            return null;
        }
        return new TileKey(x >> levels, y >> levels, zoom - levels);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TileKey)) {
            return false;
        }
        TileKey other = (TileKey) o;
        return x == other.x && y == other.y && zoom == other.zoom;
    }

    @Override
    public int hashCode() {
        return (x * 31 + y) * 31 + zoom;
    }
}
