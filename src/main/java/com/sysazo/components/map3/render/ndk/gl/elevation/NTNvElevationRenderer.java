package com.sysazo.components.map3.render.ndk.gl.elevation;

import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer stand-in: the native elevation (relief) renderer. Nothing is drawn.
 */
public class NTNvElevationRenderer {

    public void setDensity(float density) {
    }

    public void setMeshLoader(NTNvHeapMeshLoader loader) {
    }

    public void switch3D(boolean threeDimensional) {
    }

    public void clear() {
    }

    public void destroy() {
    }

    /** Whether anything was drawn: nothing. */
    public boolean draw(GL11 gl, NTNvCamera camera) {
        return false;
    }
}
