/*
 * Holds the typhoon layer's display settings: visibility, forecast type, zoom range and an icon
 * per storm class. The icon map is fixed at construction; the rest are plain fields set and read
 * freely, and NTTyphoonManager only reports its load done once a condition with isVisible true is
 * set.
 */
package com.sysazo.components.map3.render.manager.typhoon;

import android.content.Context;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.type.NTZoomRange;

import java.util.Map;

/**
 * How the typhoon layer is shown: whether at all, which forecast, at which zooms, and the icon
 * for each class of storm.
 */
public class NTTyphoonCondition {

    /**
     * Kept by reference, not copied.
     */
    private final Map<NTMapDataType.NTTyphoonClass, Integer> classIcons;
    /**
     * Starts false, so the layer stays hidden until setVisible(true).
     */
    private boolean visible;
    /**
     * THREE_DAYS until setForecastType changes it.
     */
    private NTMapDataType.NTTyphoonForecastType forecastType = NTMapDataType.NTTyphoonForecastType.THREE_DAYS;
    /**
     * Null until setZoomRange is called, so readers must allow for null.
     */
    private NTZoomRange zoomRange;

    /**
     * Only the icon map is kept; the Context is not stored.
     */
    public NTTyphoonCondition(Context context, Map<NTMapDataType.NTTyphoonClass, Integer> classIcons) {
        this.classIcons = classIcons;
    }

    public Map<NTMapDataType.NTTyphoonClass, Integer> getClassIcons() {
        return classIcons;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public NTMapDataType.NTTyphoonForecastType getForecastType() {
        return forecastType;
    }

    public void setForecastType(NTMapDataType.NTTyphoonForecastType forecastType) {
        this.forecastType = forecastType;
    }

    public NTZoomRange getZoomRange() {
        return zoomRange;
    }

    public void setZoomRange(NTZoomRange zoomRange) {
        this.zoomRange = zoomRange;
    }
}
