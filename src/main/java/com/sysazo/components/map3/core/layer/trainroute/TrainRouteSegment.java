/*
 * Holds one train line's route: its data, its line info, and one native location segment per added
 * location list, grouped in a multi-segment for drawing and hit testing. The map from each segment
 * to its locations also lets a native handle from the hit test be traced back to its Java segment.
 * The visible flag is separate from the line info's visibility, starts false and decides whether
 * the overlay hit-tests this route. A click passes the route data to the listener, if one is set.
 */
package com.sysazo.components.map3.core.layer.trainroute;

import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.trainroute.NTTrainRouteData;
import com.sysazo.components.map3.render.manager.trainroute.NTTrainRouteLineInfo;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvMultiSegment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainRouteSegment {

    private NTTrainRouteData routeData;

    private NTTrainRouteLineInfo lineInfo;

    private NTNvMultiSegment segments;

    private Map<NTNvLocationSegment, List<NTGeoLocation>> segmentLocations;

    private boolean visible;

    private ClickListener clickListener;

    public TrainRouteSegment() {
        this.visible = false;
        this.segmentLocations = new HashMap<>();
        this.segments = new NTNvMultiSegment();
    }

    /**
     * 位置情報のリストをセグメントとして追加します。
     *
     * @param locations 位置情報
     */
    public synchronized void addLocations(List<NTGeoLocation> locations) {
        // A null list is ignored; an empty list still adds a segment.
        if (locations == null) {
            return;
        }
        NTNvLocationSegment segment = new NTNvLocationSegment();
        segment.setLocationList(locations);
        // The caller's list object itself is stored as the map value.
        segmentLocations.put(segment, locations);
        segments.addSegment(segment);
    }

    synchronized void render(NTNvGLCamera camera, INTNvGLStrokePainter painter) {
        // Until a list has been added, or after destroy, rendering does nothing.
        if (segmentLocations.isEmpty()) {
            return;
        }
        segments.render(camera, painter);
    }

    public synchronized void destroy() {
        // Each segment is destroyed before the multi-segment that groups them, and the map is
        // emptied so later renders skip.
        for (NTNvLocationSegment segment : segmentLocations.keySet()) {
            segment.destroy();
        }
        segmentLocations.clear();
        segments.destroy();
    }

    public NTTrainRouteData getRouteData() {
        return routeData;
    }

    public void setRouteData(NTTrainRouteData routeData) {
        this.routeData = routeData;
    }

    public NTTrainRouteLineInfo getLineInfo() {
        return lineInfo;
    }

    public synchronized void setLineInfo(NTTrainRouteLineInfo lineInfo) {
        this.lineInfo = lineInfo;
    }

    /**
     * ハンドルできるかどうか.
     */
    public final boolean isVisible() {
        return visible;
    }

    /**
     * ハンドルできるかどうかを設定します。
     */
    public synchronized void setVisible(boolean visible) {
        this.visible = visible;
    }

    public synchronized NTNvLocationSegment findIntersectingSegment(NTNvCamera camera, RectF rect, float redutionMeter, PointF worldPoint) {
        // The native test returns a segment handle, or 0 for no hit; the overlay reads worldPoint
        // afterwards as the hit position.
        long nativeSegment = segments.intersectsByGround(camera, rect, redutionMeter, worldPoint);
        if (nativeSegment == 0) {
            return null;
        }
        // Linear scan by native handle; a handle that matches no stored segment yields null, as a
        // miss does.
        for (NTNvLocationSegment segment : segmentLocations.keySet()) {
            if (segment.getNative() == nativeSegment) {
                return segment;
            }
        }
        return null;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void notifyClick() {
        // Without a listener a click is silently dropped.
        if (clickListener != null) {
            clickListener.onClickTrainRoute(routeData);
        }
    }

    public interface ClickListener {

        void onClickTrainRoute(NTTrainRouteData data);
    }

}
