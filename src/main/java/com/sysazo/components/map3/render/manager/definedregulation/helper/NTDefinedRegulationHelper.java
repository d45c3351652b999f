package com.sysazo.components.map3.render.manager.definedregulation.helper;

import android.content.Context;

import com.sysazo.components.map3.options.access.loader.INTDefinedRegulationLoader;
import com.sysazo.components.map3.render.manager.calender.type.NTMapDetailDate;
import com.sysazo.components.map3.render.manager.definedregulation.NTDefinedRegulationManagerListener;
import com.sysazo.components.map3.render.manager.definedregulation.type.NTDefinedRegulationItem;

import java.util.List;

/**
 * Stand-in for the loading of map data that only the drawing uses: requests the fixed regulation
 * data of the shown meshes and keeps it. Nothing is fetched, so no mesh has data.
 */
public class NTDefinedRegulationHelper {

    public NTDefinedRegulationHelper(Context context, NTDefinedRegulationManagerListener listener, INTDefinedRegulationLoader loader) {
    }

    public void update(long requestId, List<String> meshes, NTMapDetailDate date) {
    }

    public NTDefinedRegulationItem getCacheData(String mesh) {
        return null;
    }

    public void clearCache() {
    }
}
