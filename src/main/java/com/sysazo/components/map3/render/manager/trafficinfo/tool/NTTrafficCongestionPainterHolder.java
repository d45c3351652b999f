/*
 * Gives the congestion-line painters for a traffic info type, road type and congestion type, on
 * top of the line offsets inherited from the shared painter holder.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.tool;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Renderer stand-in: the painters of the congestion lines for one zoom and day/night mode.
 */
public class NTTrafficCongestionPainterHolder extends NTTrafficPainterHolder {

    public List<INTNvGLStrokePainter> getPainterList(NTMapDataType.NTTrafficInfoType infoType, NTMapDataType.NTTrafficRoadType roadType,
                                                     NTMapDataType.NTTrafficCongestionType congestionType) {
        // A new empty list is built on each call, so callers get no painters and can change the
        // result without touching the holder.
        return new ArrayList<>();
    }

    public List<NTMapDataType.NTTrafficDetailRoadType> getDetailRoadTypeList() {
        // Arrays.asList alone would be fixed-size; copying it gives a mutable list of every detail
        // road type in declaration order.
        return new ArrayList<>(Arrays.asList(NTMapDataType.NTTrafficDetailRoadType.values()));
    }
}
