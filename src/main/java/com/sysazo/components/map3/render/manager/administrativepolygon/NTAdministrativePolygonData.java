package com.sysazo.components.map3.render.manager.administrativepolygon;

/**
 * Renderer stand-in: an administrative area polygon as the polygon data gives it.
 */
public class NTAdministrativePolygonData {
}
