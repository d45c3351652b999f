package com.sysazo.components.map3.render.ndk.gl.route;

import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.List;

/**
 * Renderer stand-in for a batch of GL line segments. It keeps the segments, so a touch finds the
 * segment with a point inside the touched screen rectangle; rendering draws nothing.
 */
public class NTNvMultiSegment {

    private final List<NTNvLocationSegment> segments = new ArrayList<>();

    public void addSegment(NTNvLocationSegment segment) {
        segments.add(segment);
    }

    public void addLocationList(List<NTGeoLocation> locations) {
        NTNvLocationSegment segment = new NTNvLocationSegment();
        segment.setLocationList(locations);
        segments.add(segment);
    }

    public void clear() {
        segments.clear();
    }

    public void render(NTNvCamera camera, INTNvGLStrokePainter painter) {
    }

    public void render(NTNvCamera camera, INTNvGLStrokePainter painter, float scale) {
    }

    /**
     * The native handle of the first segment with a point inside the rectangle (screen pixels),
     * 0 when none; that point's screen position goes to out.
     */
    public long intersectsByGround(NTNvCamera camera, RectF rect, float lineWidth, PointF out) {
        for (NTNvLocationSegment segment : segments) {
            for (NTGeoLocation location : segment.getLocations()) {
                PointF point = camera.worldToGround(location);
                if (rect.contains(point.x, point.y)) {
                    out.set(point);
                    return segment.getNative();
                }
            }
        }
        return 0;
    }

    public void destroy() {
        segments.clear();
    }
}
