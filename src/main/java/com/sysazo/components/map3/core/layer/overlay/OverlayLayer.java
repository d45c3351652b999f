package com.sysazo.components.map3.core.layer.overlay;

import android.content.Context;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;

import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer stand-in: the layer of images laid over the map. Nothing is drawn and it takes no touch.
 */
public class OverlayLayer extends BaseLayer {

    public OverlayLayer(Context context, MapRenderContext renderContext) {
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
