package com.sysazo.components.map3.core.layer.poi;

import android.content.Context;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;

import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer stand-in: the layer of the points of interest drawn from the map data. Nothing is drawn and it takes no touch.
 */
public class PoiLayer extends BaseLayer {

    public PoiLayer(Context context, MapRenderContext renderContext) {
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
