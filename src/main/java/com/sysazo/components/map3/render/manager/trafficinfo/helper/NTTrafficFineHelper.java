package com.sysazo.components.map3.render.manager.trafficinfo.helper;

import com.sysazo.components.map3.core.MapGLContext;
import com.sysazo.components.map3.options.access.loader.INTTrafficFineLoader;
import com.sysazo.components.map3.render.manager.trafficinfo.INTTrafficInfoManager;
import com.sysazo.components.map3.render.manager.trafficinfo.type.NTTrafficFineItem;

import java.util.List;

/**
 * Stand-in for the loading of map data that only the drawing uses: requests the fine traffic
 * data of the shown meshes and keeps it. Nothing is fetched, so no mesh has data.
 */
public class NTTrafficFineHelper {

    public NTTrafficFineHelper(MapGLContext context, INTTrafficInfoManager manager, INTTrafficFineLoader loader) {
    }

    public void update(long requestId, List<String> meshes, boolean enabled) {
    }

    public NTTrafficFineItem getCacheData(String mesh) {
        return null;
    }

    public void clearCache() {
    }
}
