package com.sysazo.components.map3.render.ndk.gl;

import com.sysazo.components.map3.render.ndk.NTNvCamera;

import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer stand-in: the arrow that shows the way at a route's guidance point. Nothing is drawn.
 */
public class NTNvGLRouteGuideArrow {

    public void render(GL11 gl, NTNvCamera camera) {
    }
}
