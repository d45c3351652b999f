/*
 * Sorts traffic congestion segments into a two-level map, first by detailed road type and then by
 * congestion type, with one TrafficCongestionSegmentGroup for each pair. The constructor and
 * clear() both create an empty inner map for every road type. That lets add() look up the inner
 * map without a null check. clear() destroys every group before dropping it, and setVisibility()
 * passes one flag to all current groups.
 */
package com.sysazo.components.map3.core.layer.traffic.congestion;

import com.sysazo.components.map3.config.NTMapDataType.NTTrafficCongestionType;
import com.sysazo.components.map3.config.NTMapDataType.NTTrafficDetailRoadType;

import java.util.HashMap;
import java.util.Map;

public class TrafficDetailCongestionCache {

    /**
     * The outer map always holds an entry for every NTTrafficDetailRoadType value; the inner maps
     * start empty and gain a group the first time a congestion type is used.
     */
    private Map<NTTrafficDetailRoadType, Map<NTTrafficCongestionType, TrafficCongestionSegmentGroup>> caches;

    public TrafficDetailCongestionCache() {
        caches = new HashMap<>();
        for (NTTrafficDetailRoadType type : NTTrafficDetailRoadType.values()) {
            caches.put(type, new HashMap<>());
        }
    }

    /**
     * The group for a congestion type is created on first sight, so later segments with the same
     * road type and congestion type join that same group.
     */
    public void add(TrafficCongestionSegment segment) {
        Map<NTTrafficCongestionType, TrafficCongestionSegmentGroup> congestionCaches = caches.get(segment.getDetailRoadType());
        NTTrafficCongestionType congestionType = segment.getCongestionType();
        if (!congestionCaches.containsKey(congestionType)) {
            congestionCaches.put(congestionType, new TrafficCongestionSegmentGroup());
        }
        congestionCaches.get(congestionType).add(segment);
    }

    public void clear() {
        for (Map.Entry<NTTrafficDetailRoadType, Map<NTTrafficCongestionType, TrafficCongestionSegmentGroup>> roadCaches : caches.entrySet()) {
            for (Map.Entry<NTTrafficCongestionType, TrafficCongestionSegmentGroup> congestionCaches : roadCaches.getValue().entrySet()) {
                congestionCaches.getValue().destroy();
            }
        }
        // Every group is destroyed before the maps are dropped. Each road type then gets a fresh
        // empty inner map, so add() keeps working after a clear.
        caches.clear();
        for (NTTrafficDetailRoadType type : NTTrafficDetailRoadType.values()) {
            caches.put(type, new HashMap<>());
        }
    }

    /**
     * Returns the live inner map, not a copy. clear() replaces every inner map, so a reference
     * taken before a clear no longer follows the cache.
     */
    public Map<NTTrafficCongestionType, TrafficCongestionSegmentGroup> getCongestionCaches(NTTrafficDetailRoadType roadType) {
        return caches.get(roadType);
    }

    /**
     * Only groups that exist at call time receive the flag; the flag is not stored, so groups
     * added later are not changed by an earlier call.
     */
    public void setVisibility(boolean visibility) {
        for (Map.Entry<NTTrafficDetailRoadType, Map<NTTrafficCongestionType, TrafficCongestionSegmentGroup>> roadCaches : caches.entrySet()) {
            for (Map.Entry<NTTrafficCongestionType, TrafficCongestionSegmentGroup> congestionCaches : roadCaches.getValue().entrySet()) {
                congestionCaches.getValue().setVisibility(visibility);
            }
        }
    }

}
