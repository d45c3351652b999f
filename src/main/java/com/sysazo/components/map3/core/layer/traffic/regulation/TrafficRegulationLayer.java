/*
 * Draws traffic regulation segments as a map layer from a set of registered
 * TrafficRegulationRoadCache objects. Each frame, drawContent() sets a perspective projection and
 * draws the ORDINARY groups, then the EXPRESS groups, limited by the roadType filter. For each
 * road type, the matching group from every cache is gathered into pendingGroups. Every painter for
 * that class then strokes those groups at a width scaled by the fractional zoom level. Unlike the
 * detail layer, there is no whitelist of subtypes.
 */
package com.sysazo.components.map3.core.layer.traffic.regulation;

import android.content.Context;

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

public class TrafficRegulationLayer extends BaseLayer {

    /**
     * Filter on the road class to draw; null draws both ORDINARY and EXPRESS.
     */
    private NTTrafficRoadType roadType;

    private final Set<TrafficRegulationRoadCache> caches = new HashSet<>();
    private List<INTNvGLStrokePainter> ordinaryPainters = new ArrayList<>();
    private List<INTNvGLStrokePainter> expressPainters = new ArrayList<>();
    /**
     * Scratch list that is filled and cleared within each drawRoadType() call.
     */
    private List<TrafficRegulationSegmentGroup> pendingGroups = new ArrayList<>();

    /**
     * Stroke width base and zoom-fraction gain for each class, set through setStrokeScales() and
     * zero until then.
     */
    private float ordinaryBase;
    private float ordinaryScale;
    private float expressBase;
    private float expressScale;

    public TrafficRegulationLayer(Context context, MapRenderContext renderContext) {
        super(renderContext);
    }

    @Override
    protected synchronized void drawContent(GL11 gl, MapRenderContext renderContext) {
        MapCamera camera = renderContext.getCamera();
        camera.setProjectionPerspective();
        if (roadType == null || roadType.equals(NTTrafficRoadType.ORDINARY)) {
            drawRoadType(camera, NTTrafficRoadType.ORDINARY);
        }
        if (roadType == null || roadType.equals(NTTrafficRoadType.EXPRESS)) {
            drawRoadType(camera, NTTrafficRoadType.EXPRESS);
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
     * Because this is a set, a cache added twice is held once, and null is ignored.
     */
    public synchronized void addCache(TrafficRegulationRoadCache cache) {
        if (cache == null) {
            return;
        }
        caches.add(cache);
    }

    /**
     * The parameter hides the roadType field, so the EXPRESS check below tests the argument, not
     * the layer's filter.
     */
    public synchronized void drawRoadType(MapCamera camera, NTTrafficRoadType roadType) {
        for (TrafficRegulationRoadCache cache : caches) {
            TrafficRegulationSegmentGroup segmentGroup = cache.getGroup(roadType);
            if (segmentGroup != null) {
                pendingGroups.add(segmentGroup);
            }
        }
        // Stroke width is interpolated by the fractional part of the zoom level
        float painterScale = camera.getTileZoomLevel() - (int) camera.getTileZoomLevel();
        List<INTNvGLStrokePainter> painters;
        float painterBase;
        float painterActualScale;
        if (roadType == NTTrafficRoadType.EXPRESS) {
            painters = expressPainters;
            painterBase = expressBase;
            painterActualScale = expressScale;
        } else {
            painters = ordinaryPainters;
            painterBase = ordinaryBase;
            painterActualScale = ordinaryScale;
        }
        // Example: at zoom 15.5 painterScale is 0.5, so with expressBase 3 and expressScale 2 the
        // width is 3 + 0.5 × 2 = 4. At whole zoom levels the width is just the base.
        float actualScale = painterBase + painterScale * painterActualScale;
        drawSegments(camera, pendingGroups, painters, actualScale);
        pendingGroups.clear();
    }

    /**
     * Returns false and draws nothing when there are no painters or no groups; the caller does not
     * use the result.
     */
    private boolean drawSegments(MapCamera camera, List<TrafficRegulationSegmentGroup> segmentGroups, List<INTNvGLStrokePainter> painters, float scale) {
        if (painters == null || painters.isEmpty() || segmentGroups.isEmpty()) {
            return false;
        }
        for (INTNvGLStrokePainter painter : painters) {
            for (TrafficRegulationSegmentGroup group : segmentGroups) {
                if (group != null) {
                    group.render(camera, painter, scale);
                }
            }
        }
        return true;
    }

    public synchronized void removeCache(TrafficRegulationRoadCache cache) {
        if (cache == null) {
            return;
        }

        caches.remove(cache);
    }

    /**
     * The old painters are cleared before addAll(), so a null argument throws after the list is
     * already empty.
     */
    public synchronized void setExpressPainters(List<INTNvGLStrokePainter> painters) {
        expressPainters.clear();
        expressPainters.addAll(painters);
    }

    public void setStrokeScales(float ordinaryBase, float ordinaryScale, float expressBase, float expressScale) {
        this.ordinaryBase = ordinaryBase;
        this.ordinaryScale = ordinaryScale;
        this.expressBase = expressBase;
        this.expressScale = expressScale;
    }

    /**
     * Same rules as setExpressPainters(), for the ORDINARY class.
     */
    public synchronized void setOrdinaryPainters(List<INTNvGLStrokePainter> painters) {
        ordinaryPainters.clear();
        ordinaryPainters.addAll(painters);
    }

    public synchronized void setRoadType(NTTrafficRoadType roadType) {
        this.roadType = roadType;
    }

}
