/*
 * Holds two lists of congestion caches, one changed by the Vics add and remove calls and one by
 * the Probe add and remove calls, plus a road type filter, all guarded by the layer's own monitor.
 * The painter, detail road type and line offset setters take their arguments and keep nothing.
 * onDestroy empties both lists under the same lock; a cache added after that is kept again until
 * the next onDestroy.
 */
package com.sysazo.components.map3.core.layer.traffic.congestion;

import android.content.Context;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.EmptyLayer;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.List;

/**
 * Renderer stand-in: the layer of the traffic congestion lines (VICS and probe). It keeps the
 * congestion caches it is given; nothing is drawn and it takes no touch.
 */
public class TrafficCongestionLayer extends EmptyLayer {

    /**
     * Caches are kept in the order they were added; adding the same cache twice puts it in the
     * list twice.
     */
    private final List<TrafficDetailCongestionCache> vicsCaches = new ArrayList<>();
    private final List<TrafficDetailCongestionCache> probeCaches = new ArrayList<>();
    private NTMapDataType.NTTrafficRoadType roadTypeFilter;

    public TrafficCongestionLayer(Context context, MapRenderContext renderContext) {
        super(renderContext);
    }

    public synchronized void addVicsSegmentGroup(TrafficDetailCongestionCache cache) {
        vicsCaches.add(cache);
    }

    public synchronized void removeVicsSegmentGroup(TrafficDetailCongestionCache cache) {
        // List.remove drops only the first entry equal to the cache, so one added twice needs two
        // removes; a cache not in the list is ignored.
        vicsCaches.remove(cache);
    }

    public synchronized void addProbeSegmentGroup(TrafficDetailCongestionCache cache) {
        probeCaches.add(cache);
    }

    public synchronized void removeProbeSegmentGroup(TrafficDetailCongestionCache cache) {
        probeCaches.remove(cache);
    }

    /**
     * Replaced under the same lock as the lists; null is stored as given.
     */
    public synchronized void setRoadTypeFilter(NTMapDataType.NTTrafficRoadType roadTypeFilter) {
        this.roadTypeFilter = roadTypeFilter;
    }

    public void setVicsOrdinaryPainters(List<INTNvGLStrokePainter> superCongestion, List<INTNvGLStrokePainter> congestion,
                                        List<INTNvGLStrokePainter> jam) {
    }

    public void setVicsExpressPainters(List<INTNvGLStrokePainter> superCongestion, List<INTNvGLStrokePainter> congestion,
                                       List<INTNvGLStrokePainter> jam) {
    }

    public void setProbeOrdinaryPainters(List<INTNvGLStrokePainter> superCongestion, List<INTNvGLStrokePainter> congestion,
                                         List<INTNvGLStrokePainter> jam) {
    }

    public void setProbeExpressPainters(List<INTNvGLStrokePainter> superCongestion, List<INTNvGLStrokePainter> congestion,
                                        List<INTNvGLStrokePainter> jam) {
    }

    public void setDetailRoadTypeList(List<NTMapDataType.NTTrafficDetailRoadType> types) {
    }

    public void setLineOffset(float ordinaryOffset, float ordinaryVariation, float expressOffset, float expressVariation) {
    }

    @Override
    public synchronized void onDestroy() {
        // Only the references are dropped; nothing is called on the caches themselves.
        vicsCaches.clear();
        probeCaches.clear();
    }
}
