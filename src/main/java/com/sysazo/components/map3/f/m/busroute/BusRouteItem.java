/*
 * Holds one bus route's polylines as native location segments and lets them be drawn and
 * hit-tested. addLocations wraps each location list in a segment, records it in a map and adds it
 * to one shared multi-segment container. render draws that container, and intersectSegment asks
 * the container for a hit and maps the native handle it returns back to a segment through the map.
 * Segment changes, rendering and hit tests are synchronized on the item, so a draw or hit test
 * does not overlap adding or clearing segments. notifyClick hands the route data to the click
 * listener.
 */
package com.sysazo.components.map3.f.m.busroute;

import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.busroute.NTBusRouteData;
import com.sysazo.components.map3.render.manager.busroute.NTBusRouteLineInfo;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvMultiSegment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusRouteItem {
    private NTBusRouteData routeData;
    private NTBusRouteLineInfo lineInfo;

    private NTNvMultiSegment segments = new NTNvMultiSegment();
    /**
     * Keeps each segment so clearSegments can destroy it and so intersectSegment can turn the
     * native handle from a hit back into a Java segment.
     */
    private Map<NTNvLocationSegment, List<NTGeoLocation>> segmentLocations = new HashMap<>();
    private OnBusRouteClickListener clickListener;

    private boolean highlighted;

    public interface OnBusRouteClickListener {
        void onClickBusRoute(NTBusRouteData routeData);
    }

    public synchronized void addLocations(List<NTGeoLocation> locations) {
        // A null list is ignored, but an empty list still creates and registers a segment.
        if (null == locations) {
            return;
        }

        NTNvLocationSegment segment = new NTNvLocationSegment();
        segment.setLocationList(locations);

        segmentLocations.put(segment, locations);
        segments.addSegment(segment);
    }

    /**
     * Destroys each segment, empties the map, then destroys the container; with the map empty,
     * render returns without drawing.
     */
    public synchronized void clearSegments() {
        for (NTNvLocationSegment segment : segmentLocations.keySet()) {
            segment.destroy();
        }
        segmentLocations.clear();

        segments.destroy();
    }

    public void setRouteData(NTBusRouteData data) {
        routeData = data;
    }

    public NTBusRouteData getRouteData() {
        return routeData;
    }

    public synchronized void setLineInfo(NTBusRouteLineInfo lineInfo) {
        this.lineInfo = lineInfo;
    }

    public NTBusRouteLineInfo getLineInfo() {
        return lineInfo;
    }

    /**
     * The container reports a hit as a nonzero native handle, which is matched against each
     * segment's getNative() in a linear scan; 0 means no hit. intersectionPoint is passed straight
     * through, and BusRouteLayer reads it after a non-null result.
     */
    public synchronized NTNvLocationSegment intersectSegment(
            NTNvCamera camera,
            RectF touchRect,
            float lineWidth,
            PointF intersectionPoint) {
        long cValue = segments.intersectsByGround(camera, touchRect, lineWidth, intersectionPoint);
        if (0 == cValue) {
            return null;
        }

        for (NTNvLocationSegment segment : segmentLocations.keySet()) {
            if (segment.getNative() == cValue) {
                return segment;
            }
        }
        return null;
    }

    public final boolean isHighlighted() {
        return highlighted;
    }

    public synchronized void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setClickListener(OnBusRouteClickListener listener) {
        clickListener = listener;
    }

    /**
     * The listener is copied to a local first, so a concurrent setClickListener(null) between the
     * check and the call cannot cause a NullPointerException. routeData is passed even if it was
     * never set.
     */
    public void notifyClick() {
        OnBusRouteClickListener listener = clickListener;
        if (null != listener) {
            listener.onClickBusRoute(routeData);
        }
    }

    /**
     * Package-private so that BusRouteLayer drives drawing; an item without segments draws
     * nothing.
     */
    synchronized void render(NTNvGLCamera camera, INTNvGLStrokePainter painter) {
        if (segmentLocations.isEmpty()) {
            return;
        }

        segments.render(camera, painter);
    }
}
