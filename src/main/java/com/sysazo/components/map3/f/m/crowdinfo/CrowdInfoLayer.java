/*
 * Map layer that delegates all drawing to a native crowd-info renderer. It configures the renderer
 * with the screen density on creation. Each frame it draws with the GL camera and requests another
 * redraw whenever draw returns true, so the renderer can keep frames coming. It never consumes
 * touches and keeps no state of its own. Colors, the mesh loader and cache clearing are forwarded
 * to the renderer, and onDestroy releases it.
 */
package com.sysazo.components.map3.f.m.crowdinfo;

import android.content.Context;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.ndk.gl.crowdinfo.NTNvCrowdInfoRenderer;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;

import javax.microedition.khronos.opengles.GL11;

public class CrowdInfoLayer extends BaseLayer {

    private NTNvCrowdInfoRenderer crowdRenderer;

    public CrowdInfoLayer(Context context, MapRenderContext renderContext) {
        super(renderContext);
        crowdRenderer = new NTNvCrowdInfoRenderer();
        crowdRenderer.setDensity(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void drawBackground(GL11 gl) {
        //NOP_
    }

    @Override
    protected synchronized void drawContent(GL11 gl, MapRenderContext renderContext) {
        // A true result schedules a further frame; false lets redrawing stop until something else
        // requests it.
        if (crowdRenderer.draw(gl, renderContext.getGLCamera())) {
            requestRedraw();
        }
    }

    @Override
    public void onUnload() {
        //NOP_!
    }

    @Override
    public void onDestroy() {
        crowdRenderer.destroy();
    }

    @Override
    protected boolean handleTouch(NTTouchEvent touchEvent) {
        return false;
    }

    public synchronized void clearDataCache() {
        crowdRenderer.clearDataCache();
    }

    /**
     * Forwards the center and radius unchanged and returns the renderer's level; unlike the
     * setters, it is not synchronized with drawing.
     */
    public int getGridLevel(NTGeoLocation center, int radius) {
        return crowdRenderer.getGridLevel(center, radius);
    }

    /**
     * The five colors are forwarded in the same order; synchronized so they do not change in the
     * middle of a draw.
     */
    public synchronized void setColor(int current, int min3, int min5, int min10, int min15) {
        crowdRenderer.setColor(current, min3, min5, min10, min15);
    }

    public void setMeshLoader(NTNvHeapMeshLoader loader) {
        crowdRenderer.setMeshLoader(loader);
    }
}
