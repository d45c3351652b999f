/*
 * Shows pollen data as a map layer by passing each frame to a native pollen renderer scaled to the
 * screen density. Mesh loading, 3D mode and cache clearing go straight to the renderer, and
 * touches are never consumed.
 */
package com.sysazo.components.map3.f.m.pollen;

import android.content.Context;

import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.ndk.gl.pollen.NTNvPollenRenderer;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;

import javax.microedition.khronos.opengles.GL11;

public class PollenLayer extends BaseLayer {

    private final NTNvPollenRenderer renderer = new NTNvPollenRenderer();

    public PollenLayer(Context context, MapRenderContext renderContext) {
        super(renderContext);
        // The renderer gets the display density scale, for example 2.0 on a screen with twice the
        // baseline pixel density.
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

    public void setMeshLoader(NTNvHeapMeshLoader meshLoader) {
        renderer.setMeshLoader(meshLoader);
    }

    public synchronized void setMode3D(boolean enabled) {
        renderer.switch3D(enabled);
    }

    @Override
    public synchronized void onDestroy() {
        renderer.destroy();
    }

    @Override
    public void onUnload() {
    }
}
