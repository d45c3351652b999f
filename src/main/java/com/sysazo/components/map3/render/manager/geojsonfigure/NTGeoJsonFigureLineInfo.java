package com.sysazo.components.map3.render.manager.geojsonfigure;

/**
 * Renderer stand-in: how a GeoJSON figure's line is drawn.
 */
public class NTGeoJsonFigureLineInfo {
}
