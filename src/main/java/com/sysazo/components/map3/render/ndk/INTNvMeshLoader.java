package com.sysazo.components.map3.render.ndk;

/**
 * Renderer stand-in: a source of native mesh (vector tile) data for the GL renderers.
 */
public interface INTNvMeshLoader {
}
