/*
 * Wraps one multi-segment that gathers regulation segments, so a whole road type renders with one
 * call per painter. Unlike the detail group, it keeps no segment list, so destroy() acts only on
 * the multi-segment. Every method locks the group.
 */
package com.sysazo.components.map3.core.layer.traffic.regulation;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvMultiSegment;

public class TrafficRegulationSegmentGroup {

    private NTNvMultiSegment segments = new NTNvMultiSegment();

    public synchronized void addSegment(TrafficRegulationSegment segment) {
        segments.addSegment(segment);
    }

    public synchronized void destroy() {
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
