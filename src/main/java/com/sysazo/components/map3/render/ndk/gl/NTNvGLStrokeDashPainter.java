package com.sysazo.components.map3.render.ndk.gl;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer stand-in: strokes lines with a repeated image (dashes, walking dots). Nothing is
 * drawn.
 */
public class NTNvGLStrokeDashPainter implements INTNvGLStrokePainter {

    private final Bitmap bitmap;
    private final float width;

    public NTNvGLStrokeDashPainter(Bitmap bitmap, float width) {
        this.bitmap = bitmap;
        this.width = width;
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
