package com.sysazo.components.map3.render.manager.mapspot;

import android.graphics.PointF;

import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.core.MapGLContext;
import com.sysazo.components.map3.options.access.loader.INTMapSpotLoader;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the map spots to be lettered and the condition they are lettered by, and finds the
 * spots drawn near a screen point. Loading the spots of the shown area is the renderer's part
 * (stand-in: the loader is not given, so the manager holds the spots given to it).
 */
public class NTMapSpotLetteringManager extends NTAbstractGLManager {

    private NTMapSpotLetteringCondition condition;
    private final List<NTMapSpotData> spots = new ArrayList<>();

    public NTMapSpotLetteringManager(MapGLContext context, INTMapSpotLoader loader) {
        super(context);
    }

    @Override
    public void init() {
    }

    public synchronized void setCondition(NTMapSpotLetteringCondition condition) {
        this.condition = condition;
        invalidate();
    }

    public synchronized NTMapSpotLetteringCondition getCondition() {
        return condition;
    }

    public synchronized void clearCondition() {
        condition = null;
        spots.clear();
        invalidate();
    }

    /** The spots of the shown area, as the loader gives them. */
    public synchronized void setMapSpots(List<NTMapSpotData> mapSpots) {
        spots.clear();
        spots.addAll(mapSpots);
        invalidate();
    }

    public synchronized void refresh() {
        invalidate();
    }

    /**
     * The spots lettered within the radius (pixels) of the screen point, nearest first: those of
     * the condition's tags while the condition shows.
     */
    public synchronized List<NTMapSpotData> getAroundMapSpot(float x, float y, float radius) {
        if (condition == null || !condition.isVisible()) {
            return new ArrayList<>();
        }
        MapCamera camera = mMapGLContext.getRenderContext().getCamera();
        if (condition.getZoomRange() != null && !condition.getZoomRange().contains(camera.getTileZoomLevel())) {
            return new ArrayList<>();
        }
        List<NTMapSpotData> result = new ArrayList<>();
        List<Float> distances = new ArrayList<>();
        for (NTMapSpotData spot : spots) {
            if (!isLettered(spot)) {
                continue;
            }
            PointF point = camera.worldToClient(spot.getDispCoordinate());
            float distance = (float) Math.hypot(point.x - x, point.y - y);
            if (distance > radius) {
                continue;
            }
            int index = 0;
            while (index < distances.size() && distances.get(index) <= distance) {
                index++;
            }
            result.add(index, spot);
            distances.add(index, distance);
        }
        return result;
    }

    private boolean isLettered(NTMapSpotData spot) {
        if (condition.getTags().isEmpty()) {
            return condition.getStyleMapper() == null || condition.getStyleMapper().getStyle(spot) != null;
        }
        for (String tag : spot.getTags()) {
            if (condition.getTags().contains(tag)) {
                return true;
            }
        }
        return false;
    }
}
