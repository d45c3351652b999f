/*
 * Draws traffic detail segments as a map layer, taking segment groups from a set of registered
 * TrafficDetailRoadCache objects. Each frame, drawContent() switches the camera to a perspective
 * projection and draws the four ordinary detail road types, then EXPRESS, limited by the roadType
 * filter. For each type on the detailRoadTypes whitelist, the matching group from every cache is
 * gathered into pendingGroups. Every painter for that road class then strokes every group at a
 * width set by the zoom level. Caches, painters, filters and stroke scales are all set from
 * outside, and the draw path is synchronized on the layer.
 */
package com.sysazo.components.map3.core.layer.traffic.detail;

import android.content.Context;

import com.sysazo.components.map3.config.NTMapDataType.NTTrafficDetailRoadType;
import com.sysazo.components.map3.config.NTMapDataType.NTTrafficRoadType;
import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

public class TrafficDetailLayer extends BaseLayer {

    /**
     * Filter on the road class to draw. ORDINARY draws MINOR, PREFECTURE, MAJOR_LOCAL and
     * NATIONAL, EXPRESS draws only EXPRESS, and null draws all five.
     */
    private NTTrafficRoadType roadType;
    private List<INTNvGLStrokePainter> ordinaryPainters = new ArrayList<>();
    private List<INTNvGLStrokePainter> expressPainters = new ArrayList<>();

    /**
     * Base width and zoom-fraction gain for each road class. All four are set together by
     * setStrokeScales() and stay at zero until then.
     */
    private float ordinaryBase;
    private float ordinaryScale;
    private float expressBase;
    private float expressScale;

    /**
     * Whitelist of detail road types. drawDetailRoadType() returns early for any type not listed,
     * so nothing is drawn while this list is empty.
     */
    private List<NTTrafficDetailRoadType> detailRoadTypes = new ArrayList<>();

    private final Set<TrafficDetailRoadCache> caches = new HashSet<>();
    /**
     * Scratch list reused on every call; it is filled and cleared within a single
     * drawDetailRoadType() call.
     */
    private List<TrafficDetailSegmentGroup> pendingGroups = new ArrayList<>();

    public TrafficDetailLayer(Context context, MapRenderContext renderContext) {
        super(renderContext);
    }

    @Override
    protected synchronized void drawContent(GL11 gl, MapRenderContext renderContext) {
        MapCamera camera = renderContext.getCamera();
        camera.setProjectionPerspective();
        // The order of these calls is the draw order: MINOR first, NATIONAL last among ordinary
        // types, then EXPRESS.
        if (roadType == null || roadType.equals(NTTrafficRoadType.ORDINARY)) {
            drawDetailRoadType(camera, NTTrafficDetailRoadType.MINOR);
            drawDetailRoadType(camera, NTTrafficDetailRoadType.PREFECTURE);
            drawDetailRoadType(camera, NTTrafficDetailRoadType.MAJOR_LOCAL);
            drawDetailRoadType(camera, NTTrafficDetailRoadType.NATIONAL);
        }
        if (roadType == null || roadType.equals(NTTrafficRoadType.EXPRESS)) {
            drawDetailRoadType(camera, NTTrafficDetailRoadType.EXPRESS);
        }
    }

    @Override
    public void drawBackground(GL11 gl) {
    }

    @Override
    protected boolean handleTouch(NTTouchEvent motionEvent) {
        return false;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onUnload() {
    }

    /**
     * Because this is a set, adding the same cache twice keeps one entry, and a null cache is
     * ignored.
     */
    public synchronized void addCache(TrafficDetailRoadCache cache) {
        if (cache == null) {
            return;
        }
        caches.add(cache);
    }

    public synchronized void drawDetailRoadType(MapCamera camera, NTTrafficDetailRoadType detailRoadType) {
        if (!detailRoadTypes.contains(detailRoadType)) {
            return;
        }

        // A cache with no group for this type is skipped, so one road type can draw from only some
        // of the registered caches.
        for (TrafficDetailRoadCache cache : caches) {
            TrafficDetailSegmentGroup segmentGroup = cache.getGroup(detailRoadType);
            if (segmentGroup != null) {
                pendingGroups.add(segmentGroup);
            }
        }

        // Stroke width is interpolated by the fractional part of the zoom level
        float painterScale = camera.getTileZoomLevel() - (int) camera.getTileZoomLevel();
        List<INTNvGLStrokePainter> painters;
        float painterBase;
        float painterActualScale;
        // Only EXPRESS uses the express painters and scales; the other four detail types share the
        // ordinary set.
        if (detailRoadType == NTTrafficDetailRoadType.EXPRESS) {
            painters = expressPainters;
            painterBase = expressBase;
            painterActualScale = expressScale;
        } else {
            painters = ordinaryPainters;
            painterBase = ordinaryBase;
            painterActualScale = ordinaryScale;
        }
        // Example: at zoom 14.25 painterScale is 0.25, so with ordinaryBase 2 and ordinaryScale 4
        // the width is 2 + 0.25 × 4 = 3. At whole zoom levels the width equals the base.
        float actualScale = painterBase + painterScale * painterActualScale;
        drawSegments(camera, pendingGroups, painters, actualScale);
        // The list is cleared even when drawSegments() returned false, so groups never carry over
        // into the next road type's draw.
        pendingGroups.clear();
    }

    /**
     * Painters form the outer loop: each painter strokes all groups before the next painter
     * starts. The method returns false and draws nothing when there are no painters or no groups;
     * the caller ignores the result.
     */
    private boolean drawSegments(MapCamera camera, List<TrafficDetailSegmentGroup> segmentGroups, List<INTNvGLStrokePainter> painters, float scale) {
        if (painters == null || painters.isEmpty() || segmentGroups.isEmpty()) {
            return false;
        }
        for (INTNvGLStrokePainter painter : painters) {
            for (TrafficDetailSegmentGroup group : segmentGroups) {
                if (group != null) {
                    group.render(camera, painter, scale);
                }
            }
        }
        return true;
    }

    /**
     * Removing a cache only stops it from being drawn; its groups are not destroyed here.
     */
    public synchronized void removeCache(TrafficDetailRoadCache cache) {
        if (cache == null) {
            return;
        }

        caches.remove(cache);
    }

    public void setStrokeScales(float ordinaryBase, float ordinaryScale, float expressBase, float expressScale) {
        this.ordinaryBase = ordinaryBase;
        this.ordinaryScale = ordinaryScale;
        this.expressBase = expressBase;
        this.expressScale = expressScale;
    }

    public synchronized void setRoadType(NTTrafficRoadType roadType) {
        this.roadType = roadType;
    }

    /**
     * The list is copied, so later changes to the caller's list do not change the filter; a null
     * argument throws from the ArrayList constructor.
     */
    public void setDetailRoadTypes(List<NTTrafficDetailRoadType> types) {
        detailRoadTypes = new ArrayList<>(types);
    }

    /**
     * Replaces the express painters. A null or empty argument leaves the list empty, so EXPRESS
     * segments then draw nothing.
     */
    public synchronized void setExpressPainters(List<INTNvGLStrokePainter> painters) {
        expressPainters.clear();
        if (painters == null || painters.isEmpty()) {
            return;
        }
        expressPainters.addAll(painters);
    }

    /**
     * Same as setExpressPainters() but for the four ordinary detail types.
     */
    public synchronized void setOrdinaryPainters(List<INTNvGLStrokePainter> painters) {
        ordinaryPainters.clear();
        if (painters == null || painters.isEmpty()) {
            return;
        }
        ordinaryPainters.addAll(painters);
    }

}
