package com.sysazo.components.map3.options.access.loader.common.value.indoor.request;

/**
 * A request for the indoor meta data, newer than a serial if given.
 */
public class NTMapIndoorMetaRequestParam {

    private final String serial;

    public NTMapIndoorMetaRequestParam() {
        this(null);
    }

    public NTMapIndoorMetaRequestParam(String serial) {
        this.serial = serial;
    }

    public String getSerial() {
        return serial;
    }
}
