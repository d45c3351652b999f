package com.sysazo.components.map3.render.manager.trafficinfo;

import com.sysazo.components.map3.config.NTMapDataType.NTTrafficDetailRoadType;

/**
 * Renderer stand-in: one free-flowing stretch of road as the traffic data gives it.
 */
public class NTTrafficFineData {

    public NTTrafficDetailRoadType getDetailRoadType() {
        return null;
    }
}
