/*
 * Fills a screen rectangle with one flat RGBA color when the layer draws its content, after
 * switching the camera to a 2D orthographic projection. All four color components share a sentinel
 * value of -1. reset puts every component back to that value, and drawContent skips drawing while
 * any component still holds it. Touch events are never consumed, and the background, destroy and
 * unload hooks do nothing.
 */
package com.sysazo.components.map3.f.m.fill;

import android.content.Context;

import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.render.gl.BufferUtils;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;

import javax.microedition.khronos.opengles.GL11;

public class SkyColorLayer extends BaseLayer {

    // -1 marks a color component that is not set; nothing is drawn until all are set.
    private float red;
    private float green;
    private float blue;
    private float alpha;

    public SkyColorLayer(final Context context, final MapRenderContext renderContext) {
        super(renderContext);
        reset();
    }

    /**
     * The vertices go top-left, top-right, bottom-left, bottom-right, so the triangle strip makes
     * two triangles that cover the rectangle. Swapping the last two vertices would leave half of
     * it unfilled.
     */
    private void drawRect(final GL11 gl, final float left, final float top, final float right, final float bottom) {
        gl.glColor4f(red, green, blue, alpha);
        float vertexArray[] = {
                left, top,
                right, top,
                left, bottom,
                right, bottom,
        };
        gl.glVertexPointer(2, GL11.GL_FLOAT, 0, BufferUtils.toFloatBuffer(vertexArray));
        gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
        gl.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    public void drawBackground(GL11 gl) {
    }

    @Override
    protected synchronized void drawContent(GL11 gl, MapRenderContext renderContext) {
        // The test is exact equality with -1f, so a component set to exactly -1 counts as unset
        // and blocks the fill.
        if (red == -1f || green == -1f || blue == -1f || alpha == -1f) {
            return;
        }
        MapCamera camera = renderContext.getCamera();
        camera.setProjectionOrtho2D();
        // The fill spans the full client width, from the bottom edge of the sky rect down to the
        // client height.
        drawRect(gl, 0, camera.getSkyRect().bottom, camera.getClientWidth(), camera.getClientHeight());
    }

    /**
     * Synchronized with drawContent, so a frame never sees some components reset and others not.
     */
    public synchronized void reset() {
        red = -1f;
        green = -1f;
        blue = -1f;
        alpha = -1f;
    }

    @Override
    protected boolean handleTouch(NTTouchEvent motionEvent) {
        // Returning false reports the touch as unhandled.
        return false;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public synchronized void onUnload() {
    }
}
