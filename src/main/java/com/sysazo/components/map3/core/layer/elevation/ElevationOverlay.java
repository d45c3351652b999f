/*
 * Wraps a native elevation renderer as a map layer that never consumes touches. createRenderer
 * must run first: until it has, drawing, clearing, setting the mesh loader, switching 3D and
 * destroying each return without doing anything. Once a renderer exists, each drawContent draws it
 * with the render context's GL camera.
 */
package com.sysazo.components.map3.core.layer.elevation;

import android.content.Context;

import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.ndk.gl.elevation.NTNvElevationRenderer;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;

import javax.microedition.khronos.opengles.GL11;

public class ElevationOverlay extends BaseLayer {

    private Context context;

    private NTNvElevationRenderer renderer;

    public ElevationOverlay(Context context, MapRenderContext renderContext) {
        super(renderContext);
        this.context = context;
    }

    @Override
    protected synchronized void drawContent(GL11 gl, MapRenderContext renderContext) {
        if (renderer != null) {
            // While draw keeps returning true, another frame is requested, so the layer keeps
            // redrawing for as long as the renderer asks.
            if (renderer.draw(gl, renderContext.getGLCamera())) {
                super.requestRedraw();
            }
        }
    }

    @Override
    protected boolean handleTouch(NTTouchEvent event) {
        return false;
    }

    public synchronized void clearElevation() {
        // Before createRenderer there is nothing to clear, so the call is a no-op.
        if (renderer == null) {
            return;
        }
        renderer.clear();
    }

    /**
     * Each call builds a new renderer from the context captured at construction; on a device whose
     * display density is 2.0, the renderer receives 2.0.
     */
    public void createRenderer() {
        renderer = new NTNvElevationRenderer();
        renderer.setDensity(context.getResources().getDisplayMetrics().density);
    }

    public void setMeshLoader(NTNvHeapMeshLoader meshLoader) {
        // A mesh loader set before createRenderer is dropped, not stored for later.
        if (renderer == null) {
            return;
        }
        renderer.setMeshLoader(meshLoader);
    }

    public void setThreeDimensional(boolean threeDimensional) {
        // The 3D switch is likewise lost if it is set before the renderer exists.
        if (renderer == null) {
            return;
        }
        renderer.switch3D(threeDimensional);
    }

    @Override
    public void onDestroy() {
        // Destroying without a renderer does nothing; otherwise the native renderer is released.
        if (renderer == null) {
            return;
        }
        renderer.destroy();
    }

    @Override
    public void onUnload() {
        // nothing.
    }

    @Override
    public void drawBackground(GL11 gl) {
        // nothing.
    }

}
