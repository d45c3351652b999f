package com.sysazo.components.map3.render.manager.roadregulation;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * A road regulation (closure, restriction) and where it is.
 */
public class NTRoadRegulationData {

    private final NTGeoLocation location;

    public NTRoadRegulationData(NTGeoLocation location) {
        this.location = location;
    }

    public NTGeoLocation getLocation() {
        return location;
    }
}
