/*
 * Holds one route guide arrow and two stroke painters. render draws the arrow only while the
 * visible flag is set, and unload frees the painters' resources, the second painter first.
 */
package com.sysazo.components.map3.layer.guide;

import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLRouteGuideArrow;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLStrokeSolidPainter;

import javax.microedition.khronos.opengles.GL11;

public class RouteGuideRenderer {

    private boolean visible;
    private NTNvGLRouteGuideArrow arrow;
    private NTNvGLStrokeSolidPainter strokePainterFirst;
    private NTNvGLStrokeSolidPainter strokePainterSecond;

    public void unload() {
        strokePainterSecond.onUnload();
        strokePainterFirst.onUnload();
    }

    synchronized void render(GL11 gl, NTNvCamera nativeCamera) {
        // A hidden guide draws nothing and issues no GL calls.
        if (!visible) {
            return;
        }
        arrow.render(gl, nativeCamera);
    }

}
