/*
 * Holds one opened road's attribute data and its geometry, kept as location segments grouped in a
 * multi-segment that the layer renders with a stroke painter. Each added location list becomes its
 * own native segment, and releaseResources destroys them all.
 */
package com.sysazo.components.map3.f.m.openedroad;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.openedroad.NTOpenedRoadData;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvMultiSegment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenedRoadSegment {
    private NTOpenedRoadData roadData;
    private NTNvMultiSegment multiSegment = new NTNvMultiSegment();
    /**
     * The keys are the segments added to multiSegment; the map lets releaseResources reach each
     * one to destroy it.
     */
    private Map<NTNvLocationSegment, List<NTGeoLocation>> segmentLocations = new HashMap<>();

    public synchronized void addLocations(List<NTGeoLocation> locations) {
        // A null list is ignored and adds no segment.
        if (locations == null) {
            return;
        }
        NTNvLocationSegment newSegement = new NTNvLocationSegment();
        newSegement.setLocationList(locations);
        segmentLocations.put(newSegement, locations);
        multiSegment.addSegment(newSegement);
    }

    synchronized void render(NTNvGLCamera camera, INTNvGLStrokePainter painter) {
        // Until locations are added there is nothing to draw, so the multi-segment isn't rendered.
        if (segmentLocations.isEmpty()) {
            return;
        }
        multiSegment.render(camera, painter);
    }

    public synchronized void releaseResources() {
        for (NTNvLocationSegment segment : segmentLocations.keySet()) {
            segment.destroy();
        }
        segmentLocations.clear();
        multiSegment.destroy();
    }

    public NTOpenedRoadData getRoadData() {
        return roadData;
    }

    public void setRoadData(NTOpenedRoadData roadData) {
        this.roadData = roadData;
    }
}
