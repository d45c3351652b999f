package com.sysazo.components.map3.render.mapIcon;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.MapRenderContext;

/**
 * Renderer stand-in: the traffic icons of the shown area and the loaders of the traffic lines.
 * Nothing is loaded, so there is nothing to draw.
 */
public abstract class TrafficIconManager extends NTAbstractMapInformationManager {

    public Object getTrafficLoader(NTMapDataType.NTTrafficType trafficType) {
        return null;
    }

    public boolean isTrafficDrawable(NTMapDataType.NTTrafficType trafficType, MapRenderContext renderContext) {
        return false;
    }
}
