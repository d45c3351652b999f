package com.sysazo.components.map3.render.ndk.gl.route;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.type.GeoBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Renderer stand-in for one GL line segment through points. It keeps the points; its native
 * handle is a number unique to the segment.
 */
public class NTNvLocationSegment {

    private static long nextHandle = 1;

    private final long handle;
    private List<NTGeoLocation> locations = new ArrayList<>();
    private int tolerance;
    private float reductZoomLevel;

    public NTNvLocationSegment() {
        synchronized (NTNvLocationSegment.class) {
            handle = nextHandle++;
        }
    }

    public void setLocationList(List<NTGeoLocation> locationList) {
        locations = new ArrayList<>(locationList);
    }

    /** Points as [longitude, latitude] pairs in milliseconds. */
    public void setLocationIntegerList(List<List<Integer>> locationIntegerList) {
        locations = new ArrayList<>();
        for (List<Integer> point : locationIntegerList) {
            locations.add(new NTGeoLocation(point.get(1).intValue(), point.get(0).intValue()));
        }
    }

    public List<NTGeoLocation> getLocations() {
        return locations;
    }

    /** Whether one of the segment's points lies in the bounds. */
    public boolean intersects(GeoBounds bounds) {
        for (NTGeoLocation location : locations) {
            if (bounds.contains(location)) {
                return true;
            }
        }
        return false;
    }

    public void setManhattanReduction(float reduction) {
    }

    public void setTolerance(int tolerance) {
        this.tolerance = tolerance;
    }

    public void setReductZoomLevel(float reductZoomLevel) {
        this.reductZoomLevel = reductZoomLevel;
    }

    public long getNative() {
        return handle;
    }

    public void destroy() {
    }
}
