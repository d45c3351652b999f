/*
 * Takes a mesh loader at construction and a palette with each draw call; every method body is
 * empty, so no state is kept and the calls may come in any order.
 */
package com.sysazo.components.map3.render.ndk.gl.road;

import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer stand-in: the native road renderer. Nothing is drawn.
 */
public class NTNvRoadRenderer {

    public NTNvRoadRenderer(INTNvMeshLoader meshLoader) {
    }

    public void clearPainter() {
    }

    public void destroy() {
    }

    public void draw(GL11 gl, NTNvCamera camera, com.sysazo.components.map3.render.ndk.palette.INTNvPalette palette) {
    }
}
