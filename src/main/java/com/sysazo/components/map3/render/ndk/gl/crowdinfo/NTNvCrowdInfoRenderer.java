package com.sysazo.components.map3.render.ndk.gl.crowdinfo;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer stand-in: the native crowd-information mesh renderer. Nothing is drawn and no grid is
 * read, so every place has level 0.
 */
public class NTNvCrowdInfoRenderer {

    public void setDensity(float density) {
    }

    public void setColor(int current, int min3, int min5, int min10, int min15) {
    }

    public void setMeshLoader(NTNvHeapMeshLoader loader) {
    }

    public int getGridLevel(NTGeoLocation center, int radius) {
        return 0;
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
