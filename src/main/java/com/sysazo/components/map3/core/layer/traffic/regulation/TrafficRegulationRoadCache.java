/*
 * Sorts traffic regulation segments into one TrafficRegulationSegmentGroup per road type, creating
 * each group when its first segment arrives. TrafficRegulationLayer reads the groups through
 * getGroup() at draw time. clear() destroys every group before emptying the map, so a group
 * fetched earlier must not be drawn after a clear.
 */
package com.sysazo.components.map3.core.layer.traffic.regulation;

import com.sysazo.components.map3.config.NTMapDataType.NTTrafficRoadType;

import java.util.HashMap;
import java.util.Map;

public class TrafficRegulationRoadCache {

    private Map<NTTrafficRoadType, TrafficRegulationSegmentGroup> caches;

    public TrafficRegulationRoadCache() {
        caches = new HashMap<>();
    }

    /**
     * A null road type is stored under the null key. The layer only asks for ORDINARY and EXPRESS,
     * so any other key is never drawn.
     */
    public void add(TrafficRegulationSegment segment) {
        if (caches.containsKey(segment.getRoadType())) {
            caches.get(segment.getRoadType()).addSegment(segment);
        } else {
            TrafficRegulationSegmentGroup group = new TrafficRegulationSegmentGroup();
            group.addSegment(segment);
            caches.put(segment.getRoadType(), group);
        }
    }

    public void clear() {
        for (Map.Entry<NTTrafficRoadType, TrafficRegulationSegmentGroup> entry : caches.entrySet()) {
            entry.getValue().destroy();
        }
        caches.clear();
    }

    public TrafficRegulationSegmentGroup getGroup(NTTrafficRoadType roadType) {
        return caches.get(roadType);
    }

}
