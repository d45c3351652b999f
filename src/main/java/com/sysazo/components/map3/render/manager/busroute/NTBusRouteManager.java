package com.sysazo.components.map3.render.manager.busroute;

import com.sysazo.components.map3.MapControl;
import com.sysazo.components.map3.core.MapGLContext;
import com.sysazo.components.map3.options.access.loader.INTBusRouteLoader;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;

/**
 * Keeps what the bus-route layer is to show: its condition and who gives each route its line
 * style. Loading the route shapes and drawing them is the renderer's part (stand-in: nothing is
 * loaded).
 */
public class NTBusRouteManager extends NTAbstractGLManager {

    private NTBusRouteCondition condition;
    private MapControl.BusRouteLineProvider lineProvider;

    public NTBusRouteManager(MapGLContext context, INTBusRouteLoader loader) {
        super(context);
    }

    @Override
    public void init() {
    }

    public synchronized void setCondition(NTBusRouteCondition condition) {
        this.condition = condition;
        invalidate();
    }

    public synchronized NTBusRouteCondition getCondition() {
        return condition;
    }

    public synchronized void setBusRouteCallback(MapControl.BusRouteLineProvider provider) {
        this.lineProvider = provider;
    }
}
