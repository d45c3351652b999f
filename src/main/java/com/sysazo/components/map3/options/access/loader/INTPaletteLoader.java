package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteKey;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestResult;

/**
 * Stand-in for the loading of map data that only the drawing uses: loads the drawing palettes
 * into a cache.
 */
public interface INTPaletteLoader extends INTLoaderEvent {

    boolean isLatestSerial(NTPaletteKey key, String serial);

    NTPaletteMainRequestResult getMainCacheData(NTPaletteMainRequestParam param);

    void addMainRequestQueue(NTPaletteMainRequestParam param);

    void clearCache();
}
