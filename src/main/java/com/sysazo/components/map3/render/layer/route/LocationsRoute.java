/*
 * Route built from a list of geographic points held by a native locations route, with optional
 * paint creators passed to the base class.
 */
package com.sysazo.components.map3.render.layer.route;

import android.content.Context;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationsRoute;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvRoutePaintCreator;

import java.util.List;

public class LocationsRoute extends NTAbstractRoute {

    public LocationsRoute(Context context) {
        this(context, null, null);
    }

    public LocationsRoute(Context context, List<NTGeoLocation> locations) {
        this(context, locations, null);
    }

    public LocationsRoute(Context context, List<NTGeoLocation> locations, List<NTNvRoutePaintCreator> painters) {
        // Every constructor passes a native locations route here, and addLocation's cast depends
        // on that.
        super(context, new NTNvLocationsRoute(), painters);

        // A null list leaves the route empty; otherwise points are added in list order.
        if (locations == null) {
            return;
        }

        for (NTGeoLocation location : locations) {
            addLocation(location);
        }
    }

    /**
     * 経路に座標を追加する
     *
     * @param location 座標
     */
    public void addLocation(NTGeoLocation location) {
        ((NTNvLocationsRoute) getNvRoute()).addLocation(location);
    }
}
