/*
 * Holds one mesh's VICS free-flowing line cache, fixed at construction and returned as is.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.type;

import com.sysazo.components.map3.core.layer.traffic.detail.TrafficDetailRoadCache;

/**
 * Renderer stand-in: the free-flowing (fine) traffic lines of one mesh.
 */
public class NTTrafficFineItem {

    private final TrafficDetailRoadCache vicsFineSegmentGroup;

    public NTTrafficFineItem(TrafficDetailRoadCache vicsFineSegmentGroup) {
        this.vicsFineSegmentGroup = vicsFineSegmentGroup;
    }

    public TrafficDetailRoadCache getVicsFineSegmentGroup() {
        return vicsFineSegmentGroup;
    }
}
