/*
 * Tracks route polylines placed on the map through the map manager, ignoring nulls and holding the
 * instance lock. Adding puts the route on the map before recording it; removal drops it from the
 * list first. onCreate must run before either.
 */
package com.sysazo.map.manager;

import com.sysazo.components.map3.render.layer.route.NTAbstractRoute;
import com.sysazo.map.MapContext;

import java.util.ArrayList;
import java.util.List;

public class RouteManager extends MapContextManager {

    private MapViewManager mapManager;

    private List<NTAbstractRoute> routes = new ArrayList<>();

    public RouteManager(MapContext context) {
        super(context);
    }

    @Override
    public void onCreate() {
        MapContext context = getMapContext();
        mapManager = context.getMapManager();
    }

    synchronized void addRoute(NTAbstractRoute route) {
        if (route == null) {
            return;
        }
        mapManager.addRoute(route);
        routes.add(route);
    }

    synchronized void removeRoute(NTAbstractRoute route) {
        if (route == null) {
            return;
        }
        routes.remove(route);
        mapManager.removeRoute(route);
    }
}
