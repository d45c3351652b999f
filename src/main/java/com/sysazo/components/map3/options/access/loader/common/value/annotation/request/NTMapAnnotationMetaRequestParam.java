/*
 * An immutable request for annotation meta data under one language key, with an optional serial
 * and a local-mode flag.
 */
package com.sysazo.components.map3.options.access.loader.common.value.annotation.request;

import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationKey;

/**
 * A request for the annotation meta data (copyrights, serial), newer than a serial if given.
 */
public class NTMapAnnotationMetaRequestParam {

    private final NTMapAnnotationKey key;
    private final String serial;
    private final boolean localMode;

    /**
     * Delegates with a null serial, which stands for no serial given, so the request is not
     * limited to data newer than a particular serial.
     */
    public NTMapAnnotationMetaRequestParam(NTMapAnnotationKey key, boolean localMode) {
        this(key, null, localMode);
    }

    public NTMapAnnotationMetaRequestParam(NTMapAnnotationKey key, String serial, boolean localMode) {
        this.key = key;
        this.serial = serial;
        this.localMode = localMode;
    }

    public NTMapAnnotationKey getKey() {
        return key;
    }
}
