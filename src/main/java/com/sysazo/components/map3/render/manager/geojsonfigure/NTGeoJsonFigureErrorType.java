package com.sysazo.components.map3.render.manager.geojsonfigure;

/**
 * Why a GeoJSON figure could not be shown.
 */
public enum NTGeoJsonFigureErrorType {
    LOAD_FAILED,
    PARSE_FAILED
}
