package com.sysazo.components.map3.render.ndk.gl;

import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer stand-in: what the native mesh renderers fed by a heap mesh loader (rainfall, snow
 * depth, thunder, pollen) share. Nothing is drawn.
 */
public abstract class NTNvHeapMeshRenderer {

    public void setDensity(float density) {
    }

    public void setMeshLoader(NTNvHeapMeshLoader loader) {
    }

    public void switch3D(boolean enabled) {
    }

    public void clearDataCache() {
    }

    public void destroy() {
    }

    /** Whether anything was drawn: nothing. */
    public boolean draw(GL11 gl, NTNvCamera camera) {
        return false;
    }
}
