/*
 * Sorts traffic detail segments into one TrafficDetailSegmentGroup per detail road type, creating
 * each group when its first segment arrives. TrafficDetailLayer reads these groups through
 * getGroup() while drawing. clear() destroys every group before emptying the map, so a group
 * fetched earlier must not be drawn after a clear.
 */
package com.sysazo.components.map3.core.layer.traffic.detail;

import com.sysazo.components.map3.config.NTMapDataType.NTTrafficDetailRoadType;

import java.util.HashMap;
import java.util.Map;

public class TrafficDetailRoadCache {

    private Map<NTTrafficDetailRoadType, TrafficDetailSegmentGroup> caches;

    public TrafficDetailRoadCache() {
        caches = new HashMap<>();
    }

    /**
     * A segment whose road type is null goes into a group under the null key, and the layer never
     * asks for that key.
     */
    public void add(TrafficDetailSegment segment) {
        if (caches.containsKey(segment.getDetailRoadType())) {
            caches.get(segment.getDetailRoadType()).addSegment(segment);
        } else {
            TrafficDetailSegmentGroup group = new TrafficDetailSegmentGroup();
            group.addSegment(segment);
            caches.put(segment.getDetailRoadType(), group);
        }
    }

    public void clear() {
        for (Map.Entry<NTTrafficDetailRoadType, TrafficDetailSegmentGroup> entry : caches.entrySet()) {
            entry.getValue().destroy();
        }
        caches.clear();
    }

    /**
     * Returns null when no segment of that type has been added; the layer skips that cache in that
     * case.
     */
    public TrafficDetailSegmentGroup getGroup(NTTrafficDetailRoadType detailRoadType) {
        return caches.get(detailRoadType);
    }

    public boolean hasCaches() {
        return !caches.isEmpty();
    }

}
