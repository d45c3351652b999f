package com.sysazo.map.manager;

import android.os.Handler;
import android.os.Looper;

import com.sysazo.components.map3.a;
import com.sysazo.components.map3.options.access.NTMapAccess;
import com.sysazo.components.map3.render.layer.figure.b;
import com.sysazo.components.map3.render.layer.marker.e_2;
import com.sysazo.components.map3.render.layer.route.NTAbstractRoute;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringCondition;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficInfoCondition;
import com.sysazo.components.map3.type.n;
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
    protected a mapView;

    /** マップへのアクセス。 */
    protected NTMapAccess mapAccess;

    //==============================================================================================
    // MANAGER
    //==============================================================================================

    public AbstractMapComponentManager(MapContext context) {
        // mapFragment, mapView and mapAccess are not assigned here. Every method below uses
        // mapView, so a subclass must set it before any call.
        super(context);
    }


    //==============================================================================================
    // METHOD : To access each Manager
    //==============================================================================================

    private void addMarkerDelayed(final e_2 marker) {
        // Body of the delayed post; it runs on the main looper.
        mapView.t(marker);
    }

    void removeMarker(e_2 marker) {
        mapView.b(marker);
    }

    void addRoute(NTAbstractRoute route) {
        mapView.c(route);
    }

    void clearRoutes() {
        mapView.e();
    }

    void clearAll() {
        mapView.r();
    }

    /**
     * Same as addMarkerWithDelay(marker, false): the marker is added at once on the calling
     * thread.
     */
    void addMarker(e_2 marker) {
        addMarkerWithDelay(marker, false);
    }

    /**
     * With isDelay the marker is added on the main thread 500 ms later; without it, at once. A
     * marker removed within those 500 ms is still added afterwards.
     */
    void addMarkerWithDelay(final e_2 marker, boolean isDelay) {
        if (isDelay) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> addMarkerDelayed(marker), 500);
        } else {
            mapView.t(marker);
        }
    }

    void showRoute(NTAbstractRoute route) {
        mapView.u(route);
        // Order is kept: the route is handed to the map view before a() is called on the route.
        route.a();
    }

    void setMapSpotLettering(NTMapSpotLetteringCondition spotLettering) {
        mapView.H(spotLettering);
    }

    void setMapOverlay(final com.sysazo.components.map3.f.m.b0.a layer) {
        mapView.V(layer);
    }

    void setSatelliteLayer(boolean isEnabled) {
        mapView.X(isEnabled);
    }

    void setTrafficInfoCondition(NTTrafficInfoCondition condition) {
        mapView.Y(condition);
    }

    void addFigure(b shape) {
        mapView.a(shape);
    }

    void setRouteVisible(n mode, boolean isVisible) {
        mapView.c0(mode, isVisible);
    }

    void refresh() {
        mapView.h0();
    }
}
