package com.sysazo.components.map3.render.manager.mapspot.data;

import com.sysazo.components.common.location.NTGeoLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * One map spot (a bus stop or place shown as a lettering on the map): its id, name, the mesh it
 * belongs to, where it is drawn and its tags.
 */
public class NTMapSpotData {

    private final String spotId;
    private final String name;
    private final String meshName;
    private final NTGeoLocation dispCoordinate;
    private final List<String> tags;

    public NTMapSpotData(String spotId, String name, String meshName, NTGeoLocation dispCoordinate, List<String> tags) {
        this.spotId = spotId;
        this.name = name;
        this.meshName = meshName;
        this.dispCoordinate = dispCoordinate;
        this.tags = new ArrayList<>(tags);
    }

    public String getSpotId() {
        return spotId;
    }

    public String getName() {
        return name;
    }

    public String getMeshName() {
        return meshName;
    }

    public NTGeoLocation getDispCoordinate() {
        return dispCoordinate;
    }

    public List<String> getTags() {
        return tags;
    }
}
