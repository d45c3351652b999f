package com.sysazo.components.map3.render.manager.trafficinfo.tool;

import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer stand-in: what the congestion and regulation painter holders share, the line offsets
 * for one zoom and day/night mode. Nothing is kept on the GL side.
 */
public abstract class NTTrafficPainterHolder {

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
