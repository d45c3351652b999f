/*
 * Immutable record of one traffic regulation: the road kind, the regulation kind and its position.
 * All three are fixed at construction and read through getters. Nothing is checked, so a field is
 * null whenever the caller passes null.
 */
package com.sysazo.components.map3.render.manager.trafficinfo;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.config.NTMapDataType;

/**
 * A traffic regulation (lane closure, chain rule, ...) on a road, as the traffic data gives it.
 */
public class NTTrafficRegulationData {

    private final NTMapDataType.NTTrafficRoadType roadType;
    /**
     * Same enum that keys the condition's regulation icon and zoom-range maps, so it can be used
     * to look up this regulation's icon.
     */
    private final NTMapDataType.NTTrafficRegulationType regulationType;
    private final NTGeoLocation location;

    public NTTrafficRegulationData(NTMapDataType.NTTrafficRoadType roadType,
                                   NTMapDataType.NTTrafficRegulationType regulationType, NTGeoLocation location) {
        this.roadType = roadType;
        this.regulationType = regulationType;
        this.location = location;
    }

    public NTMapDataType.NTTrafficRoadType getRoadType() {
        return roadType;
    }

    public NTMapDataType.NTTrafficRegulationType getRegulationType() {
        return regulationType;
    }

    public NTGeoLocation getLocation() {
        return location;
    }
}
