package com.sysazo.components.map3.core;

/**
 * Renderer stand-in: the drawing settings the layers are built with. The layers read none of
 * them.
 */
public class MapConfig {
}
