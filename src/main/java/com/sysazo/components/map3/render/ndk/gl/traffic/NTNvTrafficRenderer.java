/*
 * Takes an untyped traffic loader at construction and a palette with each draw; every method body
 * is empty, so nothing is stored and the order of calls has no effect.
 */
package com.sysazo.components.map3.render.ndk.gl.traffic;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer stand-in: the native traffic line renderer. Nothing is drawn.
 */
public class NTNvTrafficRenderer {

    public NTNvTrafficRenderer(Object trafficLoader) {
    }

    public void clearStrokePainter() {
    }

    public void clear() {
    }

    public void destroy() {
    }

    public void draw(GL11 gl, NTNvCamera camera, com.sysazo.components.map3.render.ndk.palette.INTNvPalette palette) {
    }
}
