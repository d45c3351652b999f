/*
 * Gathers reduced route segments into one native multi-segment so they are rendered as one batch.
 * Every method holds the batch's own lock, so adding, rendering and destroying never overlap on
 * one batch.
 */
package com.sysazo.components.map3.core.layer.routestroke;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvMultiSegment;

public class RouteSegmentBatch {

    private NTNvMultiSegment segment;

    public RouteSegmentBatch() {
        segment = new NTNvMultiSegment();
    }

    public synchronized void addSegment(ReducedRouteSegment routeSegment) {
        segment.addSegment(routeSegment);
    }

    public synchronized void destroy() {
        segment.destroy();
    }

    public synchronized void render(NTNvGLCamera camera, INTNvGLStrokePainter painter) {
        // A null painter skips the frame instead of reaching the native render.
        if (painter == null) {
            return;
        }
        segment.render(camera, painter);
    }

}
