/*
 * Sets up the map's traffic-info layer when the map context is created, and starts its updates
 * when the saved settings allow it. onCreate builds a condition from the interval and data type in
 * MapDefaults, limits it to zoom 13 to 21, hides regulations, and hands it to the map view
 * manager. refreshTraffic then asks that same manager to start updating, so it needs onCreate to
 * have run first.
 */
package com.sysazo.map.manager;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficInfoCondition;
import com.sysazo.components.map3.type.NTZoomRange;
import com.sysazo.map.MapContext;
import com.sysazo.map.MapDefaults;
import com.sysazo.map.settings.MapSettingsPreferences;

import java.util.HashMap;

public class TrafficInfoManager extends MapContextManager {

    /**
     * Set in onCreate and null until then; refreshTraffic dereferences it.
     */
    private MapViewManager mapViewController;

    public TrafficInfoManager(MapContext component) {
        super(component);
    }

    @Override
    public void onCreate() {
        mapViewController = getMapContext().getMapManager();

        NTTrafficInfoCondition trafficInfoCondition = new NTTrafficInfoCondition(getMapContext(), new HashMap<>());
        trafficInfoCondition.setUpdateInterval(MapDefaults.trafficIntervalType);
        NTMapDataType.NTTrafficInfoDataType dataType = MapDefaults.trafficInfoDataType;
        trafficInfoCondition.setTrafficInfoDataType(dataType);
        // The traffic layer is limited to zoom levels 13.0 through 21.0.
        trafficInfoCondition.setTrafficInfoZoomRange(new NTZoomRange(13.0f, 21.0f));
        trafficInfoCondition.setTrafficInfoDataType(dataType);
        trafficInfoCondition.setTrafficRegulationVisible(false);
        mapViewController.setTrafficInfoCondition(trafficInfoCondition);
        mapViewController.setTrafficCongestionClickable(false);

        MapSettingsPreferences settings = MapSettingsPreferences.getInstance(getMapContext());
        // When the setting is off, nothing starts here; a later call to refreshTraffic is the only
        // way to begin updates.
        if (settings.isTrafficInfoEnabled()) {
            refreshTraffic();
        }
    }

    /**
     * Starts the traffic info updates.
     */
    public void refreshTraffic() {
        mapViewController.startTrafficInfoUpdates();
    }

}
