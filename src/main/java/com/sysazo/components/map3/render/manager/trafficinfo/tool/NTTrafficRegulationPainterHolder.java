package com.sysazo.components.map3.render.manager.trafficinfo.tool;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer stand-in: the painters of the regulation lines for one zoom and day/night mode.
 */
public class NTTrafficRegulationPainterHolder {

    public List<INTNvGLStrokePainter> getPainterList(NTMapDataType.NTTrafficRoadType roadType) {
        return new ArrayList<>();
    }

    public float getOrdinaryOffset() {
        return 0;
    }

    public float getOrdinaryVariation() {
        return 0;
    }

    public float getExpressOffset() {
        return 0;
    }

    public float getExpressVariation() {
        return 0;
    }

    public void unload() {
    }

    public void dispose(GL11 gl) {
    }
}
