package com.sysazo.components.map3.core.layer;

import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.render.internal.NTTouchEvent;

import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer stand-in: a layer the native renderer draws. Nothing is drawn and it takes no touch.
 */
public abstract class EmptyLayer extends BaseLayer {

    public EmptyLayer(MapRenderContext renderContext) {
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
