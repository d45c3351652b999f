/*
 * Shows route search results as polylines and markers, with one overlay per route keyed by its
 * shape request query. showRoute clears the earlier result and lists every key. For each route it
 * either loads the shape JSON or replays a cached response through onSuccess, then adds markers
 * that are visible only for the chosen route. onSuccess builds the overlay, registers its
 * polylines, moves the camera to the selected route and calls back once all keys have overlays.
 * selectRoute swaps overlay and marker visibility between the old and new key.
 */
package com.sysazo.map.manager;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.sysazo.components.common.location.NTCoordinateRegion;
import com.sysazo.components.map3.render.layer.route.NTAbstractRoute;
import com.sysazo.components.map3.util.NTLruCache;
import com.sysazo.map.MapContext;
import com.sysazo.map.marker.MapMarkerType;
import com.sysazo.map.marker.overlay.TypedMarker;
import com.sysazo.map.route.JsonRouteLayer;
import com.sysazo.map.route.RouteOverlay;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.route.RouteMoveData;
import com.sysazo.net.entity.route.RouteNodeInfoData;
import com.sysazo.net.entity.route.RouteResultData;
import com.sysazo.net.entity.route.RouteResultDetailData;
import com.sysazo.net.entity.route.RouteSectionData;
import com.sysazo.net.entity.route.StopNode;
import com.sysazo.net.loader.JsonObjectLoader;
import com.sysazo.util.LocationUtils;
import com.sysazo.util.MapRegionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteDisplayManager extends MapContextManager implements JsonObjectLoader.JsonObjectCallback {

    public interface Callback {

        void onCompleted();

        void onError();
    }

    private MarkerManager markerManager;
    private RouteManager routeManager;

    private int viewWidth;
    private int viewHeight;

    /**
     * Query of the route currently shown. It is null until showRoute runs.
     */
    private String selectedKey;
    /**
     * Overlays built so far, keyed by query. allShapesLoaded compares these keys with requestKeys.
     */
    private Map<String, RouteOverlay> routesByKey = new HashMap<>();
    private JsonObjectLoader routeLoader;
    /**
     * Shape responses stored by query in onSuccess. showRoute checks it before loading.
     */
    private NTLruCache<String, JsonObject> jsonCache =
            new NTLruCache<>(5);

    /**
     * Markers added for each route, under the same query, so selectRoute and clearRoutes can reach
     * them.
     */
    private Map<String, List<TypedMarker>> routeMarkers = new HashMap<>();

    private Callback listener;
    private List<String> requestKeys = new ArrayList<>();

    public RouteDisplayManager(MapContext context) {
        super(context);
        selectedKey = null;

        // Both managers are taken from the context in the constructor, not in onCreate.
        markerManager = context.getMarkerManager();
        routeManager = context.getRouteManager();

        routeLoader = new JsonObjectLoader(context, NetworkConfig.getBaseUrl(context));
        routeLoader.setListener(this);
    }

    /**
     * Adds a point marker for each NODE section and stop markers for each MOVE section; other
     * section types add nothing. All markers go to the marker manager and are stored under the
     * route's query.
     */
    private void addSectionMarkers(RouteResultDetailData routeData, boolean visible) {
        List<RouteSectionData> sections = routeData.getSections();
        List<TypedMarker> allMarkers = new ArrayList<>();

        for (int index = 0; index < sections.size(); ++index) {
            RouteSectionData section = sections.get(index);
            List<TypedMarker> markers = null;
            switch (section.getType()) {
                case NODE:
                    markers = createNodeMarker(section.getNodeInfo(), visible);
                    break;
                case MOVE:
                    markers = createMoveMarkers(section.getMove(), visible);
                    break;
            }
            if (markers != null) {
                for (TypedMarker marker : markers) {
                    markerManager.addMarker(marker);
                    allMarkers.add(marker);
                }
            }
        }

        String requestKey = routeData.getShapeRequestQuery();
        routeMarkers.put(requestKey, allMarkers);
    }

    private List<TypedMarker> createMoveMarkers(
            RouteMoveData moveData,
            boolean visible) {
        MapContext context = getMapContext();
        if (context == null) {
            return new ArrayList<>();
        }

        List<TypedMarker> markers = new ArrayList<>();
        TypedMarker marker;

        // A move with no transport or no stop nodes yields an empty list.
        if (moveData.getTransport() != null) {
            List<StopNode> stopNodes =
                    moveData.getTransport().getStopNodes();
            if (stopNodes != null) {
                for (StopNode node : stopNodes) {
                    marker = new TypedMarker(context, MapMarkerType.ROUTE_BUS_STOP,
                            LocationUtils.toGeoLocation(node.getCoord()));
                    marker.setVisible(visible);

                    markers.add(marker);
                }
            }
        }

        return markers;
    }

    private List<TypedMarker> createNodeMarker(
            RouteNodeInfoData nodeInfoData,
            boolean visible) {
        MapContext context = getMapContext();
        if (context == null) {
            return new ArrayList<>();
        }
        TypedMarker marker = new TypedMarker(context, MapMarkerType.ROUTE_POINT,
                LocationUtils.toGeoLocation(nodeInfoData.getCoord()));
        marker.setVisible(visible);
        return Arrays.asList(marker);
    }

    private boolean allShapesLoaded() {
        // An empty key list counts as fully loaded.
        for (String key : requestKeys) {
            if (!routesByKey.containsKey(key)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onSuccess(String key, JsonObject response) {
        MapContext context = getMapContext();
        if (context == null) {
            return;
        }
        RouteOverlay routeOverlay = new RouteOverlay(context, response);
        // The overlay is stored before the completion check, so allShapesLoaded counts this key.
        routesByKey.put(key, routeOverlay);
        jsonCache.put(key, response);
        // Only the selected route is shown. The polylines of the other routes are still added, but
        // hidden.
        boolean visible = TextUtils.equals(key, selectedKey);
        routeOverlay.setVisible(visible);

        for (NTAbstractRoute polyline : routeOverlay.getRoutes()) {
            routeManager.addRoute(polyline);
        }

        if (visible) {
            NTCoordinateRegion routeRegion = routeOverlay.getRegion();
            if (routeRegion != null) {
                // Uses the view size last given to selectRoute. Both values are 0 until
                // selectRoute is called.
                com.sysazo.components.map3.type.CameraRegionOptions routeBounds = MapRegionUtils.createScreenBounds(
                        context.getResources(),
                        viewWidth,
                        viewHeight);
                context.getMapManager()
                        .moveToRegion(routeRegion, routeBounds, true, null);
            }
        }

        if (listener == null) {
            return;
        }
        // showRoute lists every key before requesting any shape, so this check passes only once
        // the last shape is loaded.
        boolean shapesLoaded = allShapesLoaded();
        if (shapesLoaded) {
            listener.onCompleted();
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending shape loads are cancelled on pause.
        routeLoader.cancelRequests();
    }

    public void showRoute(RouteResultData routes, int routeIndex, Callback callback) {
        // Clearing first cancels loads and removes the previous result's routes and markers.
        clearRoutes();
        listener = callback;

        // routeIndex must be a valid index into getAllRoutes. Every element is cast to
        // RouteResultDetailData.
        RouteResultDetailData routeData = (RouteResultDetailData) routes.getAllRoutes().get(routeIndex);
        String requestQuery = routeData.getShapeRequestQuery();
        selectedKey = requestQuery;
        // Keys are listed before any load. With three routes and only the first cached, its
        // replayed onSuccess finds the other two keys missing and does not complete. Completion
        // waits for the last network response.
        requestKeys = new ArrayList<>();
        for (int index = 0; index < routes.getAllRoutes().size(); ++index) {
            requestKeys.add(((RouteResultDetailData) routes.getAllRoutes().get(index)).getShapeRequestQuery());
        }

        for (int index = 0; index < routes.getAllRoutes().size(); ++index) {
            routeData = (RouteResultDetailData) routes.getAllRoutes().get(index);
            requestQuery = routeData.getShapeRequestQuery();

            JsonObject shapeData = jsonCache.get(requestQuery);
            if (shapeData == null) {
                routeLoader.loadJsonObject(requestQuery);
            } else {
                // A cached shape is applied at once, inside this loop.
                onSuccess(requestQuery, shapeData);
            }
            // Markers are added after the shape step and are visible only for the route at
            // routeIndex.
            addSectionMarkers(routeData, index == routeIndex);
        }
    }

    public void resetRoutes() {
        for (RouteOverlay overlay : routesByKey.values()) {
            overlay.refresh();
        }
    }

    public void clearRoutes() {
        if (routeLoader != null) {
            routeLoader.cancelRequests();
        }

        for (RouteOverlay overlay : routesByKey.values()) {
            for (NTAbstractRoute route : overlay.getRoutes()) {
                routeManager.removeRoute(route);
            }
        }
        routesByKey.clear();

        for (List<TypedMarker> markers : routeMarkers.values()) {
            // Each route's marker list is removed from the marker manager before the map entries
            // are cleared.
            markerManager.removeMarkers(markers);
        }
        routeMarkers.clear();

        requestKeys.clear();
    }

    @Override
    public void onError(String error) {
        // Any failed load reports onError and cancels every other pending load.
        if (listener != null) {
            listener.onError();
        }
        routeLoader.cancelRequests();
    }

    public JsonRouteLayer getRoutePoint(String key, int pointIndex) {
        RouteOverlay overlay = routesByKey.get(key);
        if (overlay == null) {
            return null;
        }
        return overlay.getRoute(pointIndex);
    }

    /**
     * The camera moves to the requested route even when it is already selected. Only the
     * visibility swap is skipped in that case.
     */
    public void selectRoute(String selected, int viewWidth, int viewHeight) {
        MapContext context = getMapContext();
        if (context == null) {
            return;
        }
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        RouteOverlay routeOverlay = routesByKey.get(selected);
        if (routeOverlay != null) {
            NTCoordinateRegion routeRegion = routeOverlay.getRegion();
            if (routeRegion != null) {
                com.sysazo.components.map3.type.CameraRegionOptions routeBounds =
                        MapRegionUtils.createScreenBounds(context.getResources(), viewWidth, viewHeight);
                context.getMapManager().moveToRegion(routeRegion, routeBounds, true, null);
            }
        }

        if (TextUtils.equals(selected, selectedKey)) {
            return;
        }

        // Hides the old route's overlay and markers, then shows the new route's. Missing entries
        // are skipped.
        RouteOverlay previous = routesByKey.get(selectedKey);
        if (previous != null) {
            previous.setVisible(false);
        }
        if (routeOverlay != null) {
            routeOverlay.setVisible(true);
        }

        List<TypedMarker> markers = routeMarkers.get(selectedKey);
        if (markers != null) {
            for (TypedMarker marker : markers) {
                marker.setVisible(false);
            }
        }

        markers = routeMarkers.get(selected);
        if (markers != null) {
            for (TypedMarker marker : markers) {
                marker.setVisible(true);
            }
        }

        selectedKey = selected;
    }
}
