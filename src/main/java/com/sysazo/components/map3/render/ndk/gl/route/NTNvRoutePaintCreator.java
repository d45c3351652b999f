package com.sysazo.components.map3.render.ndk.gl.route;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

/**
 * Makes the painter a route is stroked with, when the route is first drawn.
 */
public abstract class NTNvRoutePaintCreator {

    public INTNvGLStrokePainter create() {
        return onCreatePainter();
    }

    protected abstract INTNvGLStrokePainter onCreatePainter();
}
