/*
 * Draws roads through a native road renderer that loads meshes from the given loader and styles
 * them with a palette the caller sets. The layer starts with visibility off, and drawContent draws
 * nothing until a palette is set.
 */
package com.sysazo.components.map3.f.m.road;

import com.sysazo.components.map3.core.MapConfig;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.gl.road.NTNvRoadRenderer;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;

import javax.microedition.khronos.opengles.GL11;

public class RoadLayer extends BaseLayer {

    private final NTNvRoadRenderer renderer;
    private INTNvPalette palette;

    public RoadLayer(MapConfig mapConfig, INTNvMeshLoader meshLoader, MapRenderContext renderContext) {
        super(renderContext);

        renderer = new NTNvRoadRenderer(meshLoader);
        // The layer starts hidden, so a caller must turn visibility on before roads appear.
        super.setVisible(false);
    }

    @Override
    public void drawBackground(GL11 gl) {
    }

    @Override
    protected boolean handleTouch(NTTouchEvent event) {
        return false;
    }

    @Override
    protected void drawContent(GL11 gl, MapRenderContext childContext) {
        if (palette == null) {
            return;
        }

        renderer.draw(gl, childContext.getCamera(), palette);
    }

    public void setPalette(INTNvPalette palette) {
        this.palette = palette;
    }

    @Override
    public void onDestroy() {
        renderer.destroy();
    }

    @Override
    public void onUnload() {
        // Unloading only clears the painter and keeps the renderer, while onDestroy releases the
        // renderer itself.
        renderer.clearPainter();
    }
}
