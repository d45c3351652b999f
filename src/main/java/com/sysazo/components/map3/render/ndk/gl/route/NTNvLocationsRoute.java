package com.sysazo.components.map3.render.ndk.gl.route;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.type.GeoBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Renderer stand-in for a route line through a list of points. It keeps the points, so a touch
 * finds the route when one of its points lies in the touched bounds.
 */
public class NTNvLocationsRoute extends NTNvRoute {

    private final List<NTGeoLocation> locations = new ArrayList<>();

    public void addLocation(NTGeoLocation location) {
        locations.add(new NTGeoLocation(location));
    }

    public List<NTGeoLocation> getLocations() {
        return locations;
    }

    @Override
    public boolean touch(GeoBounds bounds) {
        for (NTGeoLocation location : locations) {
            if (bounds.contains(location)) {
                return true;
            }
        }
        return false;
    }
}
