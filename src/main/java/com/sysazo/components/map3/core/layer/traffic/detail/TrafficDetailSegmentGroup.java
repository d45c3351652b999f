/*
 * Collects traffic detail segments into one multi-segment so that a whole group renders with one
 * call per painter. It also keeps its own list of the segments so each can be destroyed. destroy()
 * destroys every listed segment and then the multi-segment. Every method locks the group, so
 * rendering and teardown cannot overlap.
 */
package com.sysazo.components.map3.core.layer.traffic.detail;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvMultiSegment;

import java.util.LinkedList;
import java.util.List;

public class TrafficDetailSegmentGroup {

    private NTNvMultiSegment segments = new NTNvMultiSegment();

    private final List<TrafficDetailSegment> segmentList = new LinkedList<>();

    public synchronized void addSegment(TrafficDetailSegment segment) {
        segments.addSegment(segment);
        segmentList.add(segment);
    }

    /**
     * Segments are destroyed before the multi-segment that holds them, and the list is emptied so
     * a second call does not destroy them again.
     */
    public synchronized void destroy() {
        for (TrafficDetailSegment segment : segmentList) {
            segment.destroy();
        }
        segmentList.clear();
        segments.destroy();
    }

    public synchronized void render(NTNvGLCamera glCamera, INTNvGLStrokePainter painter, float scale) {
        // A null painter draws nothing instead of being passed down.
        if (painter == null) {
            return;
        }
        segments.render(glCamera, painter, scale);
    }

}
