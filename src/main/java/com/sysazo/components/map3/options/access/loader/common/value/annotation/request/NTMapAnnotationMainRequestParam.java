/*
 * An immutable request for one mesh's annotations that joins the mesh code with the language key,
 * a local-mode flag and a drawing priority. Only the mesh code has a getter here, so the other
 * three values are fixed when the object is built.
 */
package com.sysazo.components.map3.options.access.loader.common.value.annotation.request;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationKey;

/**
 * A request for the annotations of one mesh.
 */
public class NTMapAnnotationMainRequestParam {

    private final String meshCode;
    private final NTMapAnnotationKey key;
    private final boolean localMode;
    private final NTMapDataType.NTMapDrawPriority drawPriority;

    public NTMapAnnotationMainRequestParam(String meshCode, NTMapAnnotationKey key, boolean localMode,
                                           NTMapDataType.NTMapDrawPriority drawPriority) {
        this.meshCode = meshCode;
        this.key = key;
        this.localMode = localMode;
        this.drawPriority = drawPriority;
    }

    public String getMeshCode() {
        return meshCode;
    }
}
