package com.sysazo.components.map3.core.layer.lettering;

import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.ndk.NTNvPolygonReductor;

import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer stand-in: the layer of the map-spot letterings (bus stop icons) drawn on the map. Nothing is drawn and it takes no touch.
 */
public class LetteringLayer extends BaseLayer {

    public LetteringLayer(MapRenderContext renderContext, NTNvPolygonReductor polygonReductor) {
        super(renderContext);
    }

    @Override
    protected void drawContent(GL11 gl, MapRenderContext renderContext) {
    }

    @Override
    protected boolean handleTouch(NTTouchEvent touchEvent) {
        return false;
    }

    @Override
    public void drawBackground(GL11 gl) {
    }

    @Override
    public void onUnload() {
    }

    @Override
    public void onDestroy() {
    }
}
