package com.sysazo.components.map3.render.ndk.gl.rainfall;

import com.sysazo.components.map3.render.ndk.gl.NTNvHeapMeshRenderer;

/**
 * Renderer stand-in: the native rainfall mesh renderer. Nothing is drawn.
 */
public class NTNvRainfallRenderer extends NTNvHeapMeshRenderer {

    public void setColor(int hiValue, int lowValue, int minValue, int undefined) {
    }

    public void setSnowEdge(boolean enabled) {
    }
}
