package com.sysazo.components.map3.render.handler;

/**
 * Renderer stand-in: the events the GL thread passes on to the map's managers.
 */
public enum NTGLHandlerType {
    REFRESH,
    PALETTE,
    LANGUAGE
}
