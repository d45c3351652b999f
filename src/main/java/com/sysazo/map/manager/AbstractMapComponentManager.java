/*
 * Base class for managers that drive the map component: each package-private helper forwards one
 * call to the MapControl held in mapView, so mapView must be assigned before any helper runs.
 * Marker removal can be deferred onto the main thread through a posted Handler task.
 */
package com.sysazo.map.manager;

import android.os.Handler;
import android.os.Looper;

import com.sysazo.components.map3.MapControl;
import com.sysazo.components.map3.f.m.marker.LocationMarker;
import com.sysazo.components.map3.options.access.NTMapAccess;
import com.sysazo.components.map3.render.layer.figure.NTAbstractFigure;
import com.sysazo.components.map3.render.layer.marker.DraggableMarker;
import com.sysazo.components.map3.render.layer.route.NTAbstractRoute;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringCondition;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficInfoCondition;
import com.sysazo.components.map3.type.GeoConstants;
import com.sysazo.local.bus.ui.fragment.map.MapFragment;
import com.sysazo.map.MapContext;

/**
 * ナビタイムの各種マップコンポーネント操作に使用されるマネージャの抽象クラス。
 */
public abstract class AbstractMapComponentManager extends MapContextManager {

    //==============================================================================================
    // FIELD
    //==============================================================================================

    /** コンポーネントの操作を行うマップクラスのインスタンス */
    protected MapFragment mapFragment;

    /** 地図コンポーネントクラス。 */
    protected MapControl mapView;

    /** マップへのアクセス。 */
    protected NTMapAccess mapAccess;

    //==============================================================================================
    // MANAGER
    //==============================================================================================

    public AbstractMapComponentManager(MapContext context) {
        // This constructor assigns none of mapFragment, mapView or mapAccess.
        super(context);
    }


    //==============================================================================================
    // METHOD : To access each Manager
    //==============================================================================================

    private void removeMarkerDelayed(final DraggableMarker marker) {
        // Runs from the task posted by removeMarkerWithDelay, on the main thread, and reads
        // mapView at that moment rather than when the removal was requested.
        mapView.removeMarker(marker);
    }

    /**
     * These helpers keep no record of what was added; repeated adds are left to MapControl.
     */
    void addMarker(DraggableMarker marker) {
        mapView.addMarker(marker);
    }

    void addRoute(NTAbstractRoute route) {
        mapView.addRoute(route);
    }

    void clearMapSpotCondition() {
        mapView.clearMapSpotCondition();
    }

    void clearAll() {
        mapView.clearMapSpotCondition();
    }

    /**
     * Same as removeMarkerWithDelay(marker, false): the marker is taken off the map at once on the
     * calling thread (MarkerManager removes markers through it).
     */
    void removeMarker(DraggableMarker marker) {
        removeMarkerWithDelay(marker, false);
    }

    /**
     * With isDelay the marker is taken off the map on the main thread 500 ms later; without it, at
     * once.
     */
    void removeMarkerWithDelay(final DraggableMarker marker, boolean isDelay) {
        // isDelay also decides the thread: false removes on whichever thread calls, true always
        // removes on the main thread.
        if (isDelay) {
            // A new main-looper Handler is made per call, the lambda holds the marker until the
            // 500 ms have passed, and a posted removal is never cancelled here.
            new Handler(Looper.getMainLooper()).postDelayed(() -> removeMarkerDelayed(marker), 500);
        } else {
            mapView.removeMarker(marker);
        }
    }

    /**
     * The route has been destroyed once this returns, so it should not be reused.
     */
    void removeRoute(NTAbstractRoute route) {
        mapView.removeRoute(route);
        // Order is kept: the route is handed to the map view before destroy() is called on the route.
        route.destroy();
    }

    void setMapSpotLettering(NTMapSpotLetteringCondition spotLettering) {
        mapView.setMapSpotLetteringCondition(spotLettering);
    }

    /**
     * Installs the given LocationMarker as the map's cursor marker.
     */
    void setMapOverlay(final LocationMarker layer) {
        mapView.setCursorMarker(layer);
    }

    void setTrafficCongestionClickable(boolean clickable) {
        mapView.setTrafficCongestionClickable(clickable);
    }

    void setTrafficInfoCondition(NTTrafficInfoCondition condition) {
        mapView.setTrafficInfoCondition(condition);
    }

    void addFigure(NTAbstractFigure shape) {
        mapView.addFigure(shape);
    }

    void updateUserLocation(GeoConstants location, boolean animated) {
        mapView.updateUserLocation(location, animated);
    }

    void startTrafficInfoUpdates() {
        mapView.startTrafficInfoUpdates();
    }
}
