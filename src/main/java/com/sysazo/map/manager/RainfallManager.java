/*
 * Creates a rainfall condition with 3D and snow edge on, and hands it to the map manager in
 * onCreate. The visibility getter and setter then act on that same object, so onCreate must run
 * before either.
 */
package com.sysazo.map.manager;

import com.sysazo.components.map3.render.manager.rainfall.NTRainfallCondition;
import com.sysazo.map.MapContext;

public class RainfallManager extends MapContextManager {
    private NTRainfallCondition condition;
    private MapViewManager mapManager;

    public RainfallManager(MapContext context) {
        super(context);
    }

    @Override
    public void onCreate() {
        condition = new NTRainfallCondition();
        condition.setIs3D(true);
        condition.setSnowEdge(true);
        mapManager = getMapContext().getMapManager();
        mapManager.setRainfallCondition(condition);
    }

    public boolean isRainfallVisible() {
        return condition.isVisible();
    }

    public void setRainfallVisible(boolean visible) {
        condition.setIsVisible(visible);
    }
}
