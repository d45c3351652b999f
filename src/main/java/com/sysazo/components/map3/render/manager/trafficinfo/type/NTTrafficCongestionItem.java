/*
 * Pairs the VICS and probe congestion caches of one mesh, both fixed at construction, with a
 * clickable flag that setClickable writes.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.type;

import com.sysazo.components.map3.core.layer.traffic.congestion.TrafficDetailCongestionCache;

/**
 * Renderer stand-in: the congestion lines of one mesh, VICS and probe.
 */
public class NTTrafficCongestionItem {

    private final TrafficDetailCongestionCache vicsCongestionSegmentGroup;
    private final TrafficDetailCongestionCache probeCongestionSegmentGroup;
    /**
     * Starts false until setClickable is called.
     */
    private boolean clickable;

    /**
     * Both caches are stored as given, with no copy or null check, so the getters hand back the
     * caller's own objects.
     */
    public NTTrafficCongestionItem(TrafficDetailCongestionCache vics, TrafficDetailCongestionCache probe) {
        this.vicsCongestionSegmentGroup = vics;
        this.probeCongestionSegmentGroup = probe;
    }

    public TrafficDetailCongestionCache getVicsCongestionSegmentGroup() {
        return vicsCongestionSegmentGroup;
    }

    public TrafficDetailCongestionCache getProbeCongestionSegmentGroup() {
        return probeCongestionSegmentGroup;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
