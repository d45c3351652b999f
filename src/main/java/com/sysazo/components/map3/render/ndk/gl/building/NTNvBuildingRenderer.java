package com.sysazo.components.map3.render.ndk.gl.building;

import android.graphics.Rect;

import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;

import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer stand-in: the native 3D building renderer. Nothing is drawn.
 */
public class NTNvBuildingRenderer {

    public NTNvBuildingRenderer(INTNvMeshLoader loader) {
    }

    /** Whether anything was drawn: nothing. */
    public boolean draw(GL11 gl, NTNvCamera camera) {
        return false;
    }

    public void setExcludes(Rect[] excludes) {
    }

    public void setPalette(INTNvPalette palette) {
    }

    public void clearCache() {
    }

    public void destroy() {
    }
}
