package com.sysazo.components.map3.render.manager.trafficinfo.tool;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.List;

/**
 * Renderer stand-in: the painters of the regulation lines for one zoom and day/night mode.
 */
public class NTTrafficRegulationPainterHolder extends NTTrafficPainterHolder {

    public List<INTNvGLStrokePainter> getPainterList(NTMapDataType.NTTrafficRoadType roadType) {
        return new ArrayList<>();
    }
}
