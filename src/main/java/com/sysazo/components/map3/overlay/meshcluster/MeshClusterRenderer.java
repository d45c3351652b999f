/*
 * Keeps segments grouped by line info, draws one line's segments with a given painter, and finds
 * the segment nearest a tap. The overlay calls render for each visible line and painter, and calls
 * handleClick with the lines in top-first order. The single NTNvMultiSegment batch is refilled on
 * every render call. Every method that reads or changes the segment map is synchronized, so
 * drawing and hit testing never see it half-updated.
 */
package com.sysazo.components.map3.overlay.meshcluster;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;
import com.sysazo.components.map3.render.manager.meshcluster.NTMeshClusterData;
import com.sysazo.components.map3.render.manager.meshcluster.NTMeshClusterLineInfo;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvMultiSegment;
import com.sysazo.components.map3.type.GeoBounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MeshClusterRenderer {

    /**
     * False by default, so handleClick returns false until setClickable(true) is called.
     */
    private boolean clickable;
    private ClickListener clickListener;

    /**
     * Shared by all lines, and refilled with the matching segments before each render.
     */
    private NTNvMultiSegment segmentBatch;
    private Map<NTMeshClusterLineInfo, List<MeshClusterSegment>> segmentsByInfo;

    public MeshClusterRenderer() {
        this.segmentBatch = new NTNvMultiSegment();
        this.segmentsByInfo = new HashMap<NTMeshClusterLineInfo, List<MeshClusterSegment>>();
    }

    /**
     * Null arguments are ignored. A segment added twice is kept twice.
     */
    public synchronized void addSegment(NTMeshClusterLineInfo info, MeshClusterSegment segment) {
        if ((segment == null) || (info == null)) {
            return;
        }

        if (this.segmentsByInfo.containsKey(info)) {
            this.segmentsByInfo.get(info).add(segment);
        } else {
            List<MeshClusterSegment> segments = new ArrayList<MeshClusterSegment>();
            segments.add(segment);
            this.segmentsByInfo.put(info, segments);
        }
    }

    /**
     * Destroys every segment and the batch and empties the map.
     */
    public synchronized void destroy() {
        for (Map.Entry<NTMeshClusterLineInfo, List<MeshClusterSegment>> segments : this.segmentsByInfo.entrySet()) {
            for (MeshClusterSegment segment : segments.getValue()) {
                segment.destroy();
            }
        }
        this.segmentsByInfo.clear();
        this.segmentBatch.destroy();
    }

    synchronized void render(NTNvGLCamera camera, NTMeshClusterLineInfo info, INTNvGLStrokePainter painter) {
        if ((camera == null) || (painter == null)) {
            return;
        }
        if (this.segmentsByInfo.isEmpty()) {
            return;
        }
        if (!this.segmentsByInfo.containsKey(info)) {
            return;
        }

        this.segmentBatch.clear();
        for (MeshClusterSegment segment : this.segmentsByInfo.get(info)) {
            this.segmentBatch.addSegment(segment);
        }
        this.segmentBatch.render(camera, painter);
    }

    public synchronized void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * For each line in the given order, segments whose bounds meet the tap square are measured by
     * their nearest point. Only a strictly smaller distance replaces the best so far, so ties go
     * to the earlier, top-most line. For example, distances 12, 12 and 5 pick the 5, and distances
     * 12 and 12 alone pick the first.
     */
    synchronized boolean handleClick(List<NTMeshClusterLineInfo> lines, NTGeoLocation touchLocation, GeoBounds clickableRange) {
        if ((!this.clickable) || (this.segmentsByInfo.isEmpty())) {
            return false;
        }

        MeshClusterSegment targetSegment = null;
        List<MeshClusterSegment> segmentsInClickableRange = new LinkedList<MeshClusterSegment>();
        NTGeoLocation landed = null;
        // Starts at the largest int so the first candidate is always taken.
        int tolerance = Integer.MAX_VALUE;

        for (NTMeshClusterLineInfo info : lines) {
            if (!this.segmentsByInfo.containsKey(info)) {
                continue;
            }

            // Reused across lines, so it is cleared first.
            segmentsInClickableRange.clear();
            for (MeshClusterSegment segment : this.segmentsByInfo.get(info)) {
                if (segment.intersects(clickableRange)) {
                    segmentsInClickableRange.add(segment);
                }
            }
            for (MeshClusterSegment segment : segmentsInClickableRange) {
                NTGeoLocation nearest = segment.nearestLocation(touchLocation);
                int distance = NTLocationUtil.getDistance(touchLocation, nearest);
                if (distance >= tolerance) {
                    continue;
                }
                targetSegment = segment;
                landed = nearest;
                tolerance = distance;
            }
        }

        if ((targetSegment == null) || (landed == null)) {
            return false;
        }
        // Read once into a local because setClickListener is not synchronized. A hit returns true,
        // consuming the tap, even without a listener.
        ClickListener listener = this.clickListener;
        if (listener != null) {
            listener.onClickMeshCluster(targetSegment.getData(), landed);
        }
        return true;
    }

    public interface ClickListener {
        public void onClickMeshCluster(NTMeshClusterData data, NTGeoLocation tappedLocation);
    }
}
