/*
 * Shows rainfall data as a map layer by passing each frame to a native rainfall renderer scaled to
 * the screen density. Colours, snow edge, 3D mode, mesh loading and cache clearing go straight to
 * the renderer. Most of these setters hold the layer's lock, so they can't change the renderer
 * while a frame is being drawn.
 */
package com.sysazo.components.map3.f.m.rainfall;

import android.content.Context;

import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.ndk.gl.rainfall.NTNvRainfallRenderer;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;

import javax.microedition.khronos.opengles.GL11;

public class RainfallLayer extends BaseLayer {

    private NTNvRainfallRenderer renderer = new NTNvRainfallRenderer();

    public RainfallLayer(Context context, MapRenderContext renderContext) {
        super(renderContext);
        float density = context.getResources().getDisplayMetrics().density;
        renderer.setDensity(density);
    }

    @Override
    public void drawBackground(GL11 gl) {
    }

    @Override
    protected boolean handleTouch(NTTouchEvent event) {
        return false;
    }

    @Override
    protected synchronized void drawContent(GL11 gl, MapRenderContext childContext) {
        // When draw returns true another frame is requested, so the layer keeps redrawing until
        // the renderer returns false.
        if (renderer.draw(gl, childContext.getCamera())) {
            requestRedraw();
        }
    }

    public synchronized void clearCache() {
        renderer.clearDataCache();
    }

    /**
     * The four colour values go to the renderer unchanged and in the same order.
     */
    public synchronized void setColor(int hiValue, int lowValue, int minValue, int undefined) {
        renderer.setColor(hiValue, lowValue, minValue, undefined);
    }

    public void setMeshLoader(NTNvHeapMeshLoader meshLoader) {
        renderer.setMeshLoader(meshLoader);
    }

    public synchronized void setSnowEdge(boolean enabled) {
        renderer.setSnowEdge(enabled);
    }

    public synchronized void setMode3D(boolean enabled) {
        renderer.switch3D(enabled);
    }

    @Override
    public void onDestroy() {
        renderer.destroy();
    }

    @Override
    public void onUnload() {
    }
}
