/*
 * Pairs the raw annotation bytes of one mesh with the request that produced them, so a caller can
 * match a result to its mesh through getRequestParam().getMeshCode().
 */
package com.sysazo.components.map3.options.access.loader.common.value.annotation.request;

/**
 * The annotation data of one mesh.
 */
public class NTMapAnnotationMainRequestResult {

    private final NTMapAnnotationMainRequestParam requestParam;
    private final byte[] data;

    public NTMapAnnotationMainRequestResult(NTMapAnnotationMainRequestParam requestParam, byte[] data) {
        this.requestParam = requestParam;
        this.data = data;
    }

    public NTMapAnnotationMainRequestParam getRequestParam() {
        return requestParam;
    }
}
