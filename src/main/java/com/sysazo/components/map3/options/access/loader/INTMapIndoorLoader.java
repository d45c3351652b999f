package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMetaRequestResult;

/**
 * Stand-in for the loading of map data that only the drawing uses: loads the indoor map data
 * into a cache.
 */
public interface INTMapIndoorLoader extends INTLoaderEvent {

    boolean isLatestMeta(String serial);

    NTMapIndoorMetaRequestResult getMetaCacheData(NTMapIndoorMetaRequestParam param);

    void addMetaRequestQueue(NTMapIndoorMetaRequestParam param);

    NTMapIndoorMainRequestResult getMainCacheData(NTMapIndoorMainRequestParam param);

    void addMainRequestQueue(NTMapIndoorMainRequestParam param);

    void clearCache();
}
