package com.sysazo.components.map3.core.layer.texture;

/**
 * Renderer stand-in: the GL state shared by the textures of one surface. There is no GL state.
 */
public class GLViewport {

    public void reset() {
    }

    public void destroy() {
    }
}
