/*
 * Holds the traffic layer settings and reports each change to a single listener through
 * notifyChange. Setters that change what data is fetched (update interval and data type) pass
 * reload true. Setters that only change what is shown (visibility, zoom range and regulation
 * visibility) pass false. All the data-type flags come from the one dataType field. A condition
 * made by createNullCondition reports isValidCondition as false.
 */
package com.sysazo.components.map3.render.manager.trafficinfo;

import android.content.Context;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.type.NTZoomRange;

import java.util.HashMap;
import java.util.Map;

/**
 * How the traffic information layer is shown: which data (VICS or probe), at which zooms, how
 * often it is refreshed, whether regulations show, and the icon of each regulation. Each change
 * is told to the status listener (the traffic manager), with whether the data must be reloaded.
 */
public class NTTrafficInfoCondition {

    public interface NTOnTrafficInfoStatusChangeListener {
        /**
         * reloadFlag is true when the change needs the traffic data fetched again, and false
         * otherwise.
         */
        void onChangeStatus(boolean reloadFlag);
    }

    private final Map<NTMapDataType.NTTrafficRegulationType, Integer> regulationIconMap;
    /**
     * Starts empty and has no setter; callers fill it through the live map that
     * getRegulationValidZoomRangeMap returns.
     */
    private final Map<NTMapDataType.NTTrafficRegulationType, NTZoomRange> regulationValidZoomRangeMap = new HashMap<>();
    private boolean valid = true;
    private boolean visible = true;
    private NTMapDataType.NTTrafficIntervalType updateInterval = NTMapDataType.NTTrafficIntervalType.INTERVAL_5_MIN;
    private NTMapDataType.NTTrafficInfoDataType dataType = NTMapDataType.NTTrafficInfoDataType.VICS;
    private NTZoomRange zoomRange;
    private boolean regulationVisible = true;
    private NTMapDataType.NTTrafficInfoLayerType layerType = NTMapDataType.NTTrafficInfoLayerType.UNDER_ROUTE_LAYER;
    private NTMapDataType.NTTrafficRoadType roadTypeFilter;
    private NTMapDataType.NTTrafficInfoLineMode lineMode = NTMapDataType.NTTrafficInfoLineMode.NORMAL;
    private NTOnTrafficInfoStatusChangeListener statusListener;

    /**
     * The context is not kept. The icon map is stored as given, not copied, and is the same object
     * getTrafficRegulationIconMap returns.
     */
    public NTTrafficInfoCondition(Context context, Map<NTMapDataType.NTTrafficRegulationType, Integer> regulationIconMap) {
        this.regulationIconMap = regulationIconMap;
    }

    /** The condition a map starts with: not valid, so no traffic information is shown. */
    public static NTTrafficInfoCondition createNullCondition(Context context) {
        NTTrafficInfoCondition condition = new NTTrafficInfoCondition(context, new HashMap<>());
        // Only this factory clears valid, and no method sets it back to true.
        condition.valid = false;
        return condition;
    }

    public void setOnTrafficInfoStatusChangeListener(NTOnTrafficInfoStatusChangeListener listener) {
        statusListener = listener;
    }

    private void notifyChange(boolean reload) {
        // Reads the listener into a local once, so the null check and the call use the same
        // reference even if another thread replaces the listener in between.
        NTOnTrafficInfoStatusChangeListener l = statusListener;
        // With no listener set, the change is only stored and nobody is told.
        if (l != null) {
            l.onChangeStatus(reload);
        }
    }

    public boolean isValidCondition() {
        return valid;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyChange(false);
    }

    public NTMapDataType.NTTrafficIntervalType getUpdateIntervalType() {
        return updateInterval;
    }

    public void setUpdateInterval(NTMapDataType.NTTrafficIntervalType updateInterval) {
        this.updateInterval = updateInterval;
        notifyChange(true);
    }

    public void setTrafficInfoDataType(NTMapDataType.NTTrafficInfoDataType dataType) {
        this.dataType = dataType;
        notifyChange(true);
    }

    /**
     * With dataType VICS, this method, isTrafficFineEnabled and isTrafficRegulationVicsEnabled all
     * return true and the probe flag is false. With PROBE, only the probe flag is true. Any other
     * type leaves all four false.
     */
    public boolean isTrafficCongestionVicsEnabled() {
        return dataType == NTMapDataType.NTTrafficInfoDataType.VICS;
    }

    public boolean isTrafficCongestionProbeEnabled() {
        return dataType == NTMapDataType.NTTrafficInfoDataType.PROBE;
    }

    public boolean isTrafficFineEnabled() {
        return dataType == NTMapDataType.NTTrafficInfoDataType.VICS;
    }

    public boolean isTrafficRegulationVicsEnabled() {
        return dataType == NTMapDataType.NTTrafficInfoDataType.VICS;
    }

    public void setTrafficInfoZoomRange(NTZoomRange zoomRange) {
        this.zoomRange = zoomRange;
        notifyChange(false);
    }

    /** Whether traffic information shows at the zoom: always when no zoom range is set. */
    public boolean isTrafficInfoValidZoom(float zoomLevel) {
        return zoomRange == null || zoomRange.contains(zoomLevel);
    }

    public boolean isTrafficRegulationVisible() {
        return regulationVisible;
    }

    public void setTrafficRegulationVisible(boolean regulationVisible) {
        this.regulationVisible = regulationVisible;
        notifyChange(false);
    }

    public NTMapDataType.NTTrafficInfoLayerType getTrafficLayerType() {
        return layerType;
    }

    /** The kind of road shown; null for all. */
    public NTMapDataType.NTTrafficRoadType getTrafficRoadTypeFilter() {
        return roadTypeFilter;
    }

    public NTMapDataType.NTTrafficInfoLineMode getTrafficLineInfoMode() {
        return lineMode;
    }

    public Map<NTMapDataType.NTTrafficRegulationType, NTZoomRange> getRegulationValidZoomRangeMap() {
        return regulationValidZoomRangeMap;
    }

    public Map<NTMapDataType.NTTrafficRegulationType, Integer> getTrafficRegulationIconMap() {
        return regulationIconMap;
    }
}
