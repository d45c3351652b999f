/*
 * An immutable record of one landmark model's placement. It holds a point location, a bounding
 * rectangle, and the rotation, scale, appear and emphasize floats. All of these are set once in
 * the constructor and returned by getters without conversion.
 */
package com.sysazo.components.map3.options.access.loader.common.value.landmark.parse;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTGeoRect;

/**
 * Renderer stand-in: where and how one landmark model is placed, as the landmark data gives it.
 */
public class NTLandmarkPlacementParseData {

    private final NTGeoLocation geoLocation;
    /**
     * Stored separately from geoLocation, so nothing here checks that the point lies inside this
     * rectangle.
     */
    private final NTGeoRect locationRect;
    private final float rotation;
    private final float scale;
    private final float appear;
    private final float emphasize;

    /**
     * Arguments are stored as given with no range checks, and the two location objects are kept by
     * reference, not copied.
     */
    public NTLandmarkPlacementParseData(NTGeoLocation geoLocation, NTGeoRect locationRect, float rotation,
                                        float scale, float appear, float emphasize) {
        this.geoLocation = geoLocation;
        this.locationRect = locationRect;
        this.rotation = rotation;
        this.scale = scale;
        this.appear = appear;
        this.emphasize = emphasize;
    }

    public NTGeoLocation getGeoLocation() {
        return geoLocation;
    }

    public NTGeoRect getLocationRect() {
        return locationRect;
    }

    public float getRotation() {
        return rotation;
    }

    public float getScale() {
        return scale;
    }

    public float getAppear() {
        return appear;
    }

    public float getEmphasize() {
        return emphasize;
    }
}
