/*
 * Gives other code access to the map's layers and overlays without handing out the renderer
 * itself. Each getter forwards straight to the same-named method of the MapViewRenderer passed to
 * the constructor and returns its result unchanged. Nothing is cached here, so every call sees
 * whatever layer the renderer holds at that moment. The class keeps no state beyond that renderer
 * reference, and no getter checks for null.
 */
package com.sysazo.components.map3.core.helper;

import com.sysazo.components.map3.core.MapViewRenderer;
import com.sysazo.components.map3.annotation.layer.AnnotationLayer;
import com.sysazo.components.map3.layer.sprite.SpriteLayer;
import com.sysazo.components.map3.core.layer.building.BuildingLayer;
import com.sysazo.components.map3.f.m.busroute.BusRouteLayer;
import com.sysazo.components.map3.core.layer.compass.CompassLayer;
import com.sysazo.components.map3.f.m.crowdinfo.CrowdInfoLayer;
import com.sysazo.components.map3.core.layer.elevation.ElevationOverlay;
import com.sysazo.components.map3.indoor.IndoorMapLayer;
import com.sysazo.components.map3.layer.label.LabelLayer;
import com.sysazo.components.map3.landmark.LandmarkLayer;
import com.sysazo.components.map3.core.layer.lettering.LetteringLayer;
import com.sysazo.components.map3.overlay.meshcluster.MeshClusterOverlay;
import com.sysazo.components.map3.f.m.openedroad.OpenedRoadLayer;
import com.sysazo.components.map3.core.layer.overlay.OverlayLayer;
import com.sysazo.components.map3.core.layer.poi.PoiLayer;
import com.sysazo.components.map3.f.m.pollen.PollenLayer;
import com.sysazo.components.map3.f.m.rainfall.RainfallLayer;
import com.sysazo.components.map3.f.m.road.RoadLayer;
import com.sysazo.components.map3.core.layer.routestroke.RouteStrokeOverlay;
import com.sysazo.components.map3.layer.snow.SnowDepthLayer;
import com.sysazo.components.map3.route.stroke.StrokeOverlay;
import com.sysazo.components.map3.f.m.thunder.ThunderLayer;
import com.sysazo.components.map3.overlay.tile.TileTextureOverlay;
import com.sysazo.components.map3.f.m.traffic.TrafficLayer;
import com.sysazo.components.map3.core.layer.traffic.congestion.TrafficCongestionLayer;
import com.sysazo.components.map3.core.layer.traffic.detail.TrafficDetailLayer;
import com.sysazo.components.map3.core.layer.traffic.regulation.TrafficRegulationLayer;
import com.sysazo.components.map3.core.layer.trainroute.TrainRouteOverlay;
import com.sysazo.components.map3.core.layer.weather.WeatherLayer;
import com.sysazo.components.map3.render.layer.annotation.note.AnnotationLabelLayer;
import com.sysazo.components.map3.render.layer.figure.FigureLayer;
import com.sysazo.components.map3.render.layer.marker.MarkerLayer;
import com.sysazo.components.map3.render.layer.route.RouteLayer;
import com.sysazo.components.map3.render.layer.snowcover.SnowCoverLayer;

/**
 * レイヤーを返すのみ
 */
public class LayerProvider {

    /**
     * The renderer every getter delegates to; set once in the constructor and not reassigned
     * anywhere in this class, so a provider stays tied to one renderer for its lifetime.
     */
    private MapViewRenderer host;

    /**
     * Stores the given renderer without checking it; with a null view every later getter throws
     * NullPointerException when it dereferences host.
     */
    public LayerProvider(final MapViewRenderer view) {
        this.host = view;
    }

    public RouteLayer getRouteLayer() {
        return host.getRouteLayer();
    }

    public SnowCoverLayer getSnowCoverLayer() {
        return host.getSnowCoverLayer();
    }

    public SnowDepthLayer getSnowDepthLayer() {
        return host.getSnowDepthLayer();
    }

    public ThunderLayer getThunderLayer() {
        return host.getThunderLayer();
    }

    public TrafficCongestionLayer getTrafficCongestionLayer() {
        return host.getTrafficCongestionLayer();
    }

    public TrafficDetailLayer getTrafficDetailLayer() {
        return host.getTrafficDetailLayer();
    }

    public TrafficRegulationLayer getTrafficRegulationLayer() {
        return host.getTrafficRegulationLayer();
    }

    public TrainRouteOverlay getTrainRouteOverlay() {
        return host.getTrainRouteOverlay();
    }

    public WeatherLayer getWeatherLayer() {
        return host.getWeatherLayer();
    }

    /**
     * Marked deprecated; it shares the TrafficLayer return type with getProbeTrafficLayer but
     * calls a different renderer getter, so the two may hand back different instances.
     */
    @Deprecated
    public TrafficLayer getVicsTrafficLayer() {
        return host.getVicsTrafficLayer();
    }

    public OverlayLayer getOverlayLayer() {
        return host.getOverlayLayer();
    }

    public BuildingLayer getBuildingLayer() {
        return host.getBuildingLayer();
    }

    public BusRouteLayer getBusRouteLayer() {
        return host.getBusRouteLayer();
    }

    public CrowdInfoLayer getCrowdInfoLayer() {
        return host.getCrowdInfoLayer();
    }

    public CompassLayer getCompassLayer() {
        return host.getCompassLayer();
    }

    public RouteStrokeOverlay getRouteStrokeOverlay() {
        return host.getRouteStrokeOverlay();
    }

    public ElevationOverlay getElevationOverlay() {
        return host.getElevationOverlay();
    }

    public FigureLayer getFigureLayer() {
        return host.getFigureLayer();
    }

    public PoiLayer getPoiLayer() {
        return host.getPoiLayer();
    }

    public LabelLayer getLabelLayer() {
        return host.getLabelLayer();
    }

    /**
     * This getter and the next two all return IndoorMapLayer, each from its own renderer getter,
     * so callers choose by method name rather than by type.
     */
    public IndoorMapLayer getIndoorLayer() {
        return host.getIndoorLayer();
    }

    public IndoorMapLayer getStationLayer() {
        return host.getStationLayer();
    }

    public IndoorMapLayer getFloorSelector() {
        return host.getFloorSelector();
    }

    public LandmarkLayer getLandmarkLayer() {
        return host.getLandmarkLayer();
    }

    public LetteringLayer getLetteringLayer() {
        return host.getLetteringLayer();
    }

    public TileTextureOverlay getTileTextureOverlay() {
        return host.getTileTextureOverlay();
    }

    /**
     * Returns the AnnotationLayer type from the annotation package; getNoteLayer below returns the
     * separate AnnotationLabelLayer type.
     */
    public AnnotationLayer getAnnotationLayer() {
        return host.getAnnotationLayer();
    }

    public MarkerLayer getMarkerLayer() {
        return host.getMarkerLayer();
    }

    public MeshClusterOverlay getMeshClusterOverlay() {
        return host.getMeshClusterOverlay();
    }

    /**
     * The method name says note, but the result is typed AnnotationLabelLayer, exactly as the
     * renderer's getNoteLayer returns it.
     */
    public AnnotationLabelLayer getNoteLayer() {
        return host.getNoteLayer();
    }

    public SpriteLayer getSpriteLayer() {
        return host.getSpriteLayer();
    }

    public OpenedRoadLayer getOpenedRoadLayer() {
        return host.getOpenedRoadLayer();
    }

    public PollenLayer getPollenLayer() {
        return host.getPollenLayer();
    }

    /**
     * Also deprecated and also typed TrafficLayer; see getVicsTrafficLayer for how the two differ.
     */
    @Deprecated
    public TrafficLayer getProbeTrafficLayer() {
        return host.getProbeTrafficLayer();
    }

    public RainfallLayer getRainfallLayer() {
        return host.getRainfallLayer();
    }

    public RoadLayer getRoadLayer() {
        return host.getRoadLayer();
    }

    /**
     * Returns the StrokeOverlay type from the route stroke package, which is distinct from the
     * RouteStrokeOverlay type returned by getRouteStrokeOverlay.
     */
    public StrokeOverlay getStrokeOverlay() {
        return host.getStrokeOverlay();
    }

}
