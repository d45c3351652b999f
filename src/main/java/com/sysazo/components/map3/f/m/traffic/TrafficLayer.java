/*
 * Map layer that draws one traffic type through a native renderer, built from the icon manager's
 * loader for that type. Each frame draws only after setPalette has supplied a palette and the icon
 * manager reports the type drawable for the current render context; otherwise the frame is skipped
 * silently. Touches are never consumed. onUnload clears the renderer's stroke painter, onDestroy
 * destroys it, and clear forwards to it.
 */
package com.sysazo.components.map3.f.m.traffic;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.mapIcon.TrafficIconManager;
import com.sysazo.components.map3.render.ndk.gl.traffic.NTNvTrafficRenderer;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;

import javax.microedition.khronos.opengles.GL11;

public class TrafficLayer extends BaseLayer {

    private final NTMapDataType.NTTrafficType trafficType;
    private final TrafficIconManager iconSet;
    private final NTNvTrafficRenderer trafficRenderer;
    /**
     * Starts null, so nothing is drawn until setPalette is called.
     */
    private INTNvPalette palette;

    public TrafficLayer(NTMapDataType.NTTrafficType trafficType, TrafficIconManager iconSet, MapRenderContext renderContext) {
        super(renderContext);
        this.trafficType = trafficType;
        this.iconSet = iconSet;
        this.trafficRenderer = new NTNvTrafficRenderer(iconSet.getTrafficLoader(trafficType));
    }

    @Override
    public void drawBackground(GL11 gl) {
        //NOP
    }

    @Override
    protected void drawContent(GL11 gl, MapRenderContext renderContext) {
        if (null == palette) {
            return;
        }

        // The icon manager decides per frame, from the render context, whether this traffic type
        // is shown.
        if (!iconSet.isTrafficDrawable(trafficType, renderContext)) {
            return;
        }

        trafficRenderer.draw(gl, renderContext.getGLCamera(), palette);
    }

    @Override
    public void onUnload() {
        trafficRenderer.clearStrokePainter();
    }

    @Override
    public void onDestroy() {
        trafficRenderer.destroy();
    }

    @Override
    protected boolean handleTouch(NTTouchEvent touchEvent) {
        return false;
    }

    public void clear() {
        trafficRenderer.clear();
    }

    public void setPalette(INTNvPalette palette) {
        this.palette = palette;
    }

}
