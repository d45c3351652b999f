package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationKey;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMetaRequestResult;

/**
 * Stand-in for the loading of map data that only the drawing uses: loads the annotation data
 * (meta data and each mesh's annotations) into a cache.
 */
public interface INTMapAnnotationLoader extends INTLoaderEvent {

    boolean isLatestMeta(NTMapAnnotationKey key, String serial);

    NTMapAnnotationMetaRequestResult getMetaCacheData(NTMapAnnotationMetaRequestParam param);

    void addMetaRequestQueue(NTMapAnnotationMetaRequestParam param);

    NTMapAnnotationMainRequestResult getMainCacheData(NTMapAnnotationMainRequestParam param);

    void addMainRequestQueue(NTMapAnnotationMainRequestParam param);

    void clearCache();
}
