/*
 * Pairs a location segment with the congestion data, detail road type and congestion type it was
 * built for. The three values are set once in the constructor and are only read afterwards.
 */
package com.sysazo.components.map3.core.layer.traffic.congestion;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficCongestionData;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;

/**
 * Renderer stand-in: one congested stretch of road as a line segment, with its congestion.
 */
public class TrafficCongestionSegment extends NTNvLocationSegment {

    /**
     * Final and stored without checks, so a null passed in comes back as null from its getter.
     */
    private final NTTrafficCongestionData congestionData;
    private final NTMapDataType.NTTrafficDetailRoadType detailRoadType;
    private final NTMapDataType.NTTrafficCongestionType congestionType;

    public TrafficCongestionSegment(NTTrafficCongestionData congestionData, NTMapDataType.NTTrafficDetailRoadType detailRoadType,
                                    NTMapDataType.NTTrafficCongestionType congestionType) {
        // NTNvLocationSegment's no-argument constructor has already run by this point.
        this.congestionData = congestionData;
        this.detailRoadType = detailRoadType;
        this.congestionType = congestionType;
    }

    public NTTrafficCongestionData getCongestionData() {
        return congestionData;
    }

    public NTMapDataType.NTTrafficDetailRoadType getDetailRoadType() {
        return detailRoadType;
    }

    public NTMapDataType.NTTrafficCongestionType getCongestionType() {
        return congestionType;
    }
}
