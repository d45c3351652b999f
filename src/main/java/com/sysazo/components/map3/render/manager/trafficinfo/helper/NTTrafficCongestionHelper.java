package com.sysazo.components.map3.render.manager.trafficinfo.helper;

import com.sysazo.components.map3.core.MapGLContext;
import com.sysazo.components.map3.options.access.loader.INTTrafficCongestionLoader;
import com.sysazo.components.map3.render.manager.trafficinfo.INTTrafficInfoManager;
import com.sysazo.components.map3.render.manager.trafficinfo.type.NTTrafficCongestionItem;

import java.util.Date;
import java.util.List;

/**
 * Stand-in for the loading of map data that only the drawing uses: requests the congestion data
 * of the shown meshes and keeps it. Nothing is fetched, so no mesh has data.
 */
public class NTTrafficCongestionHelper {

    public NTTrafficCongestionHelper(MapGLContext context, INTTrafficInfoManager manager, INTTrafficCongestionLoader loader) {
    }

    public void update(long requestId, Date requestDate, List<String> meshes, boolean vicsEnabled, boolean probeEnabled) {
    }

    public NTTrafficCongestionItem getCacheData(String mesh) {
        return null;
    }

    public void clearCache() {
    }
}
