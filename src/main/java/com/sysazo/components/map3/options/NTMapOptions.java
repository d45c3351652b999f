/*
 * Carries the settings a map is created with: a data access fixed at construction, a datum, a
 * start center, a tracking mode, a scroll offset flag and building visibility, each keeping its
 * default until its setter is called. The remaining getters return fixed values. Those that return
 * objects build a new one on every call, so changing what one returns does not affect later calls.
 */
package com.sysazo.components.map3.options;

import android.graphics.PointF;
import android.graphics.Typeface;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.layer.sky.SizeCache;
import com.sysazo.components.map3.options.access.NTMapAccess;

import java.util.EnumMap;
import java.util.Map;

/**
 * How a map is set up when it is created: where its data comes from, where it looks first,
 * whether it follows the user, and its drawing settings.
 */
public class NTMapOptions {

    /**
     * The only value the constructor sets, and it is never replaced; null is stored as given.
     */
    private final NTMapAccess mapAccess;
    /**
     * Starts as TOKYO; it has a setter but no getter in this class.
     */
    private NTMapDataType.NTMapDatum mapDatum = NTMapDataType.NTMapDatum.TOKYO;
    /**
     * The start center until setCenterLocation replaces it; the getter returns this same object,
     * not a copy.
     */
    private NTGeoLocation centerLocation = new NTGeoLocation(35.681236, 139.767125);
    private NTMapDataType.NTTrackingMode trackingMode = NTMapDataType.NTTrackingMode.NONE;
    /**
     * False by default, so the offset is kept unless setIsClearScrollOffset(true) is called.
     */
    private boolean clearScrollOffset;
    private boolean buildingVisible = true;

    public NTMapOptions(NTMapAccess mapAccess) {
        this.mapAccess = mapAccess;
    }

    public NTMapAccess getMapAccess() {
        return mapAccess;
    }

    public void setMapDatum(NTMapDataType.NTMapDatum mapDatum) {
        this.mapDatum = mapDatum;
    }

    public NTGeoLocation getCenterLocation() {
        return centerLocation;
    }

    public void setCenterLocation(NTGeoLocation centerLocation) {
        this.centerLocation = centerLocation;
    }

    public NTMapDataType.NTTrackingMode getTrackingMode() {
        return trackingMode;
    }

    public void setTrackingMode(NTMapDataType.NTTrackingMode trackingMode) {
        this.trackingMode = trackingMode;
    }

    /** Whether the map drops its center offset when tracking starts. */
    public void setIsClearScrollOffset(boolean clearScrollOffset) {
        this.clearScrollOffset = clearScrollOffset;
    }

    public boolean isBuildingVisible() {
        return buildingVisible;
    }

    public void setBuildingVisible(boolean buildingVisible) {
        this.buildingVisible = buildingVisible;
    }

    // ---- drawing settings the app leaves at their defaults

    /** The image shown for tiles not loaded yet; -1 for none. */
    public int getBlankTileResId() {
        // -1 is the value for no image, so no blank tile image is set.
        return -1;
    }

    public boolean getMapLocalMode() {
        return false;
    }

    public boolean getAnnotationLocalMode() {
        return false;
    }

    public NTMapDataType.NTMapDrawPriority getMapDrawPriority() {
        return NTMapDataType.NTMapDrawPriority.QUALITY;
    }

    /**
     * Null: no external character typeface is given.
     */
    public Typeface getExternalCharTypeface() {
        return null;
    }

    public NTMapDataType.NTPaletteType getPaletteType() {
        return NTMapDataType.NTPaletteType.NORMAL;
    }

    public NTMapDataType.NTDayNightMode getDayNightMode() {
        return NTMapDataType.NTDayNightMode.DAY;
    }

    public NTMapDataType.NTPaletteRefreshStyle getPaletteRefreshStyle() {
        return NTMapDataType.NTPaletteRefreshStyle.ALL_CLEAR;
    }

    /**
     * A new SizeCache each call, like the new empty EnumMap below; adding to either does not
     * change what the next call returns.
     */
    public SizeCache getSkyCondition() {
        return new SizeCache();
    }

    public Map<NTMapDataType.NTSnowCoverLevel, Integer> getSnowCoverResources() {
        return new EnumMap<>(NTMapDataType.NTSnowCoverLevel.class);
    }

    public boolean isScaleVisible() {
        return true;
    }

    public boolean isLandmark3DVisible() {
        return false;
    }

    public boolean isIndoorVisible() {
        return false;
    }

    public boolean isRoadVisible() {
        return true;
    }

    public NTMapDataType.NTGravity getScaleGravity() {
        return NTMapDataType.NTGravity.BOTTOM_RIGHT;
    }

    /**
     * new PointF() is (0, 0), so there is no shift from the BOTTOM_RIGHT gravity above.
     */
    public PointF getScaleOffset() {
        return new PointF();
    }

    /**
     * Null: no custom palette name is set.
     */
    public String getCustomPaletteName() {
        return null;
    }
}
