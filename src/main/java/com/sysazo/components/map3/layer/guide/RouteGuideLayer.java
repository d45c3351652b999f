/*
 * Map layer that draws a list of route guide renderers with a perspective projection each frame,
 * ignores touches, and passes unload on to every renderer. Drawing and unloading are both
 * synchronized on the layer, so they never walk the list at the same time.
 */
package com.sysazo.components.map3.layer.guide;

import com.sysazo.components.map3.core.MapConfig;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class RouteGuideLayer extends BaseLayer {
    /**
     * Renderers are drawn in list order, so later entries paint over earlier ones.
     */
    private final List<RouteGuideRenderer> guides = new LinkedList<>();

    public RouteGuideLayer(MapConfig config, MapRenderContext context) {
        super(context);
    }

    @Override
    protected synchronized void drawContent(GL11 gl, MapRenderContext context) {
        NTNvGLCamera nativeCamera = context.getCamera();
        // Sets perspective before any guide draws, so each guide uses it whatever projection the
        // camera was left in.
        nativeCamera.setProjectionPerspective();
        for (RouteGuideRenderer guide : guides)  {
            guide.render(gl, nativeCamera);
        }
    }

    @Override
    protected boolean handleTouch(NTTouchEvent ev) {
        // Reports every touch as not consumed.
        return false;
    }

    @Override
    public synchronized void onDestroy() {
    }

    @Override
    public synchronized void onUnload() {
        // Holds the same lock as drawContent, so a guide is never unloaded in the middle of a
        // draw.
        for (RouteGuideRenderer guide : guides) {
            guide.unload();
        }
    }

    @Override
    public void drawBackground(GL11 gl) {
    }
}
