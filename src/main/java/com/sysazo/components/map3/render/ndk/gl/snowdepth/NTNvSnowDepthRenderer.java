package com.sysazo.components.map3.render.ndk.gl.snowdepth;

import com.sysazo.components.map3.render.ndk.gl.NTNvHeapMeshRenderer;

/**
 * Renderer stand-in: the native snow-depth mesh renderer. Nothing is drawn.
 */
public class NTNvSnowDepthRenderer extends NTNvHeapMeshRenderer {

    public void setColor(int color0, int color1, int color2, int color3, int color4) {
    }
}
