/*
 * Carries the serial of the indoor meta data inside MetaInfo. Unlike the annotation meta result,
 * it does not keep the request that produced it.
 */
package com.sysazo.components.map3.options.access.loader.common.value.indoor.request;

/**
 * The indoor meta data: its serial.
 */
public class NTMapIndoorMetaRequestResult {

    public static class MetaInfo {
        private final String serial;

        public MetaInfo(String serial) {
            this.serial = serial;
        }

        public String getSerial() {
            return serial;
        }
    }

    private final MetaInfo metaInfo;

    public NTMapIndoorMetaRequestResult(MetaInfo metaInfo) {
        this.metaInfo = metaInfo;
    }

    public MetaInfo getMetaInfo() {
        return metaInfo;
    }
}
