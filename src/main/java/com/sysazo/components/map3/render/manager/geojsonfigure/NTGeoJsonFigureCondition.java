package com.sysazo.components.map3.render.manager.geojsonfigure;

/**
 * Renderer stand-in: which GeoJSON figures are shown.
 */
public class NTGeoJsonFigureCondition {
}
