/*
 * A location segment that also keeps its points as NTGeoLocation values, for nearest-point
 * searches, and carries the cluster data reported on a click. Each location setter also records
 * the list read by nearestLocation, so one of them must be called first.
 */
package com.sysazo.components.map3.overlay.meshcluster;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;
import com.sysazo.components.map3.render.manager.meshcluster.NTMeshClusterData;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;

import java.util.ArrayList;
import java.util.List;

public class MeshClusterSegment extends NTNvLocationSegment {

    private NTMeshClusterData data;
    private List<NTGeoLocation> locations;

    public MeshClusterSegment(NTMeshClusterData data) {
        this.data = data;

        setTolerance(1800);
        setReductZoomLevel(13.0F);
    }

    public NTGeoLocation nearestLocation(NTGeoLocation location) {
        return NTLocationUtil.calcNearestLocation(location, this.locations);
    }

    @Override
    public void setLocationIntegerList(List<List<Integer>> locationIntegerList) {
        super.setLocationIntegerList(locationIntegerList);

        this.locations = new ArrayList<NTGeoLocation>();
        // Each inner list holds two integers: index 1 becomes the first constructor argument,
        // latitude, and index 0 the second, longitude. So [500, 300] gives NTGeoLocation(300,
        // 500).
        for (List<Integer> data : locationIntegerList) {
            this.locations.add(new NTGeoLocation(data.get(1).intValue(), data.get(0).intValue()));
        }
    }

    @Override
    public void setLocationList(List<NTGeoLocation> locationList) {
        super.setLocationList(locationList);

        // Keeps the caller's list itself, so later changes to it show up in nearestLocation.
        this.locations = locationList;
    }

    public NTMeshClusterData getData() {
        return this.data;
    }
}
