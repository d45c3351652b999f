/*
 * Map layer that delegates drawing to a native thunder renderer. It configures the renderer with
 * the screen density on creation. Each frame it draws with the GL camera and requests another
 * redraw whenever draw returns true. It never consumes touches. Colors, the mesh loader, cache
 * clearing and the 3D switch are forwarded to the renderer, and onDestroy releases it.
 */
package com.sysazo.components.map3.f.m.thunder;

import android.content.Context;

import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.ndk.gl.thunder.NTNvThunderRenderer;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;

import javax.microedition.khronos.opengles.GL11;

public class ThunderLayer extends BaseLayer {

    private NTNvThunderRenderer thunderRenderer;

    public ThunderLayer(Context context, MapRenderContext renderContext) {
        super(renderContext);
        thunderRenderer = new NTNvThunderRenderer();
        thunderRenderer.setDensity(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void drawBackground(GL11 gl) {
        //NOP_
    }

    @Override
    protected synchronized void drawContent(GL11 gl, MapRenderContext renderContext) {
        // A true result schedules a further frame so drawing continues without outside requests.
        if (thunderRenderer.draw(gl, renderContext.getGLCamera())) {
            requestRedraw();
        }
    }

    @Override
    public void onUnload() {
        //NOP_
    }

    @Override
    public void onDestroy() {
        thunderRenderer.destroy();
    }

    @Override
    protected boolean handleTouch(NTTouchEvent touchEvent) {
        return false;
    }

    public synchronized void clearDataCache() {
        thunderRenderer.clearDataCache();
    }

    /**
     * The five colors are forwarded in the given order, synchronized with drawContent.
     */
    public synchronized void setColor(int current, int min3, int min5, int min10, int min15) {
        thunderRenderer.setColor(current, min3, min5, min10, min15);
    }

    public void setMeshLoader(NTNvHeapMeshLoader loader) {
        thunderRenderer.setMeshLoader(loader);
    }

    /**
     * Synchronized like drawContent, so the renderer's 3D mode does not switch partway through a
     * frame.
     */
    public synchronized void setThreeD(boolean is3d) {
        thunderRenderer.switch3D(is3d);
    }
}
