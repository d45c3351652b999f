package com.sysazo.components.map3.render.ndk.gl;

import com.sysazo.components.map3.core.MapCamera;

/**
 * Renderer stand-in: builds one GL batch of sprites (one-way arrows and the like). Nothing is
 * built, so the batch is empty.
 */
public class NTNvGLSpriteBatchBuilder {

    public NTNvGLSpriteBatchBuilder(int size, boolean withAngle, float tileU, float tileV, float viewWidth, float viewHeight) {
    }

    public NTNvGLSpriteBatchBuilder setTexArray(int[] xs, int[] ys) {
        return this;
    }

    public NTNvGLSpriteBatchBuilder setLocationArray(int[] lons, int[] lats) {
        return this;
    }

    public NTNvGLSpriteBatchBuilder setAngleArray(float[] angles) {
        return this;
    }

    public NTNvGLSpriteBatchBuilder setScaleArray(float[] scales) {
        return this;
    }

    /** The number of sprites written to the arrays: none. */
    public int build(MapCamera camera, float[] vertices, float[] texCoords) {
        return 0;
    }

    public void destroy() {
    }
}
