/*
 * Collects congestion segments so they can be destroyed together; every method locks the group, so
 * an add cannot interleave with a destroy.
 */
package com.sysazo.components.map3.core.layer.traffic.congestion;

import java.util.ArrayList;
import java.util.List;

/**
 * Renderer stand-in: the congestion segments of one road type and congestion, drawn together.
 */
public class TrafficCongestionSegmentGroup {

    private final List<TrafficCongestionSegment> segments = new ArrayList<>();
    private boolean visible = true;

    public synchronized void add(TrafficCongestionSegment segment) {
        segments.add(segment);
    }

    public synchronized void setVisibility(boolean visible) {
        this.visible = visible;
    }

    public synchronized void destroy() {
        // Each segment is destroyed before the list is cleared, and the empty group can then be
        // filled again.
        for (TrafficCongestionSegment segment : segments) {
            segment.destroy();
        }
        segments.clear();
    }
}
