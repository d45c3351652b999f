package com.sysazo.components.map3.render.ndk.gl.thunder;

import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer stand-in: the native thunder mesh renderer. Nothing is drawn.
 */
public class NTNvThunderRenderer {

    public void setDensity(float density) {
    }

    public void setColor(int current, int min3, int min5, int min10, int min15) {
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
