package com.sysazo.components.map3.render.ndk.gl;

import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer stand-in: a painter that strokes lines on the GL surface. Nothing is drawn.
 */
public interface INTNvGLStrokePainter {

    void destroy(GL11 gl);

    void onUnload();
}
