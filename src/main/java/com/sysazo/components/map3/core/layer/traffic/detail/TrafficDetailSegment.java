/*
 * A drawable traffic detail line that keeps its source fine data so its detail road type can be
 * read back when grouping. The constructor sets the line reduction settings: the Manhattan
 * reduction is 3 times the display density, so it scales with screen density, followed by a fixed
 * tolerance and reduction zoom level.
 */
package com.sysazo.components.map3.core.layer.traffic.detail;

import android.content.Context;

import com.sysazo.components.map3.config.NTMapDataType.NTTrafficDetailRoadType;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficFineData;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;

public class TrafficDetailSegment extends NTNvLocationSegment {

    private NTTrafficFineData fineData;

    public TrafficDetailSegment(Context context, NTTrafficFineData data) {
        fineData = data;
        setManhattanReduction(3 * context.getResources().getDisplayMetrics().density);
        setTolerance(1800);
        setReductZoomLevel(13.0f);
    }

    /**
     * Returns null when the segment was built with null data; it is package-private so the road
     * cache in this package can group by it.
     */
    NTTrafficDetailRoadType getDetailRoadType() {
        if (fineData == null) {
            return null;
        }
        return fineData.getDetailRoadType();
    }

}
