package com.sysazo.components.map3.render.manager.common.type.marker;

/**
 * How large a grouping marker is drawn for a number of grouped items.
 */
public interface INTGroupingMarkerCountScaleSetting {

    float getScale(int count);
}
