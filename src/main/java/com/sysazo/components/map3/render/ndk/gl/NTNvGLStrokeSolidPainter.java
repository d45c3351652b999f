package com.sysazo.components.map3.render.ndk.gl;

import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer stand-in: strokes lines in one colour and width. It keeps both; nothing is drawn.
 */
public class NTNvGLStrokeSolidPainter implements INTNvGLStrokePainter {

    private final int color;
    private final float width;

    public NTNvGLStrokeSolidPainter(int color, float width) {
        this.color = color;
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    @Override
    public void destroy(GL11 gl) {
    }

    @Override
    public void onUnload() {
    }
}
