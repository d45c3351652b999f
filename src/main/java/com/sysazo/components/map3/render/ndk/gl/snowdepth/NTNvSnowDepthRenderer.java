package com.sysazo.components.map3.render.ndk.gl.snowdepth;

import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer stand-in: the native snow-depth mesh renderer. Nothing is drawn.
 */
public class NTNvSnowDepthRenderer {

    public void setDensity(float density) {
    }

    public void setColor(int color0, int color1, int color2, int color3, int color4) {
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
