/*
 * Holds the settings that decide which map spots are lettered. The tags, spot type, style mapper,
 * coordinate unit and attributes are fixed at construction, while culling, zoom range and
 * visibility can change later. The lettering manager reads the tags, style mapper, zoom range and
 * visibility when it searches for lettered spots near a screen point.
 */
package com.sysazo.components.map3.render.manager.mapspot;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.type.NTZoomRange;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Which map spots are lettered on the map and how: the spots' kind and tags, the style of each
 * spot, whether crowded letterings are culled, the zoom range and whether they show at all.
 */
public class NTMapSpotLetteringCondition {

    private final Set<String> tags;
    private final String spotType;
    /**
     * May be null; with an empty tag set, the manager then counts every spot as lettered.
     */
    private final INTMapSpotLetteringStyleMapper styleMapper;
    private final NTMapDataType.NTCoordUnit coordUnit;
    private final Map<String, String> attributes;
    private NTMapDataType.NTMapSpotLetteringCullingType cullingType = NTMapDataType.NTMapSpotLetteringCullingType.NONE;
    /**
     * Null means no zoom limit, so the manager's nearby-spot search skips its zoom check.
     */
    private NTZoomRange zoomRange;
    /**
     * While false, the manager's nearby-spot search returns an empty list whatever the spots are.
     */
    private boolean visible = true;

    public NTMapSpotLetteringCondition(Set<String> tags, String spotType, INTMapSpotLetteringStyleMapper styleMapper,
                                       NTMapDataType.NTCoordUnit coordUnit) {
        // Passes an immutable empty map, so callers of getAttributes on such a condition cannot
        // add entries to it.
        this(tags, spotType, styleMapper, coordUnit, Collections.<String, String>emptyMap());
    }

    public NTMapSpotLetteringCondition(Set<String> tags, String spotType, INTMapSpotLetteringStyleMapper styleMapper,
                                       NTMapDataType.NTCoordUnit coordUnit, Map<String, String> attributes) {
        // The tag set is copied, so later changes to the caller's set do not change which spots
        // are chosen. An empty set makes the manager choose spots by whether the style mapper
        // gives them a style.
        this.tags = new HashSet<>(tags);
        this.spotType = spotType;
        this.styleMapper = styleMapper;
        this.coordUnit = coordUnit;
        // Unlike the tags, the attributes map is kept as given and not copied.
        this.attributes = attributes;
    }

    public Set<String> getTags() {
        return tags;
    }

    public String getSpotType() {
        return spotType;
    }

    public INTMapSpotLetteringStyleMapper getStyleMapper() {
        return styleMapper;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public NTMapDataType.NTMapSpotLetteringCullingType getCullingType() {
        return cullingType;
    }

    public void setCullingType(NTMapDataType.NTMapSpotLetteringCullingType cullingType) {
        this.cullingType = cullingType;
    }

    public NTZoomRange getZoomRange() {
        return zoomRange;
    }

    public void setZoomRange(NTZoomRange zoomRange) {
        this.zoomRange = zoomRange;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
