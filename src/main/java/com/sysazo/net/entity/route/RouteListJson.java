/*
 * Route shapes as a GeoJSON FeatureCollection; features is a public, mutable field that callers
 * read and write directly.
 */
package com.sysazo.net.entity.route;

import java.io.Serializable;
import java.util.List;

/**
 * ルート形状(GeoJSONのFeatureCollection).
 */
public class RouteListJson implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<RouteJson> features;
}
