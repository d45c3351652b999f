/*
 * Routes map setting changes to two places. Palette, layer filter and traffic info type go to the
 * MapSettingsListener supplied at construction. Route visibility and the location marker queries
 * act on layers fetched from the renderer. None of the listener-bound settings are applied here;
 * the listener decides what each one does.
 */
package com.sysazo.components.map3.core.helper;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.MapViewRenderer;
import com.sysazo.components.map3.render.layer.marker.BaseMarkerHolder;
import com.sysazo.components.map3.render.layer.marker.MarkerLayer;
import com.sysazo.components.map3.render.layer.marker.MarkerListener;
import com.sysazo.components.map3.render.layer.route.RouteLayer;
import com.sysazo.components.map3.type.LocationCircleStyle;

import java.util.LinkedHashSet;
import java.util.List;

public class MapSettingsController {

    /**
     * Implemented by the caller to carry out palette, layer filter and traffic info changes; each
     * setter in this class forwards its arguments to it unchanged.
     */
    public interface MapSettingsListener {
        void applyPalette(NTMapDataType.NTPaletteType type, NTMapDataType.NTDayNightMode mode);

        void applyLayerFilter(LinkedHashSet<String> excludeLayers);

        void applyTrafficInfoType(NTMapDataType.NTTrafficInfoLayerType infoType);
    }

    private MapViewRenderer host;
    private MapSettingsListener listener;

    public MapSettingsController(final MapViewRenderer view, MapSettingsListener l) {
        this.host = view;
        this.listener = l;
    }

    public void setTrafficInfoType(NTMapDataType.NTTrafficInfoLayerType infoType) {
        listener.applyTrafficInfoType(infoType);
    }

    /**
     * Reads the style from the marker layer's MarkerListener and returns null when no listener is
     * set, so callers must handle null.
     */
    public LocationCircleStyle getCircleStyle() {
        MarkerLayer markerLayer = host.getMarkerLayer();
        if (markerLayer.getMarkerListener() != null) {
            return markerLayer.getMarkerListener().getCircleStyle();
        }
        return null;
    }

    /**
     * Same pattern as getCircleStyle: null means no marker listener is set, not an empty list of
     * holders.
     */
    public List<BaseMarkerHolder> getRouteHolders() {
        MarkerLayer markerLayer = host.getMarkerLayer();
        if (markerLayer.getMarkerListener() != null) {
            return markerLayer.getMarkerListener().getRouteHolders();
        }
        return null;
    }

    public boolean isLocationMarkerReady() {
        MarkerListener l = host.getMarkerLayer().getMarkerListener();
        // Ready only when a listener exists and is both configured and enabled.
        return l != null && l.isConfigured() && l.isEnabled();
    }

    public void setPalette(NTMapDataType.NTPaletteType paletteType, NTMapDataType.NTDayNightMode dayNightMode) {
        listener.applyPalette(paletteType, dayNightMode);
    }

    /**
     * Does nothing if the renderer has no route layer. Otherwise it passes the same flag to
     * setLabelsDirty, so showing passes true and hiding passes false.
     */
    public void setRouteVisible(boolean visible) {
        RouteLayer routeLayer = host.getRouteLayer();
        if (routeLayer != null) {
            routeLayer.setVisible(visible);
            routeLayer.setLabelsDirty(visible);
        }
    }

    /**
     * @param excludeLayers ex.) Labels
     */
    public void setLayerFilter(LinkedHashSet<String> excludeLayers) {
        listener.applyLayerFilter(excludeLayers);
    }

}
