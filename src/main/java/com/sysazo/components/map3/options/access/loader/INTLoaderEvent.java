package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;

/**
 * Stand-in for the loading of map data that only the drawing uses: a loader's part in the map's
 * frame (before and after each update) and its status reports.
 */
public interface INTLoaderEvent {

    void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener);

    void onPreUpdate();

    void onPostUpdate(MapRenderContext context);

    void onPause();

    void onDestroy();
}
