/*
 * A drawable traffic regulation line that keeps its source regulation data so its road type can be
 * read back when grouping. The constructor sets the same reduction settings as the detail segment:
 * the Manhattan reduction is 3 times the display density, followed by a fixed tolerance and
 * reduction zoom level.
 */
package com.sysazo.components.map3.core.layer.traffic.regulation;

import android.content.Context;

import com.sysazo.components.map3.config.NTMapDataType.NTTrafficRoadType;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficRegulationData;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;

public class TrafficRegulationSegment extends NTNvLocationSegment {

    private NTTrafficRegulationData regulationData;

    public TrafficRegulationSegment(Context context, NTTrafficRegulationData data) {
        regulationData = data;
        setManhattanReduction(3 * context.getResources().getDisplayMetrics().density);
        setTolerance(1800);
        setReductZoomLevel(13.0f);
    }

    /**
     * Returns null when built with null data; it is package-private so the regulation road cache
     * can group by it.
     */
    NTTrafficRoadType getRoadType() {
        if (regulationData == null) {
            return null;
        }
        return regulationData.getRoadType();
    }

}
