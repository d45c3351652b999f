package com.sysazo.components.map3.render.ndk.gl.thunder;

import com.sysazo.components.map3.render.ndk.gl.NTNvHeapMeshRenderer;

/**
 * Renderer stand-in: the native thunder mesh renderer. Nothing is drawn.
 */
public class NTNvThunderRenderer extends NTNvHeapMeshRenderer {

    public void setColor(int current, int min3, int min5, int min10, int min15) {
    }
}
