package com.sysazo.components.map3.options.access.loader.common.value.annotation.request;

import java.util.List;
import java.util.Map;

/**
 * The annotation meta data: its serial and the copyright notices of each zoom index.
 */
public class NTMapAnnotationMetaRequestResult {

    public static class MetaInfo {
        private final String serial;
        /**
         * Keys are zoom indexes as strings. The map and its lists are stored as passed, not
         * copied, so later changes by the caller show through getCopyright().
         */
        private final Map<String, List<String>> copyright;

        public MetaInfo(String serial, Map<String, List<String>> copyright) {
            this.serial = serial;
            this.copyright = copyright;
        }

        public String getSerial() {
            return serial;
        }

        public Map<String, List<String>> getCopyright() {
            return copyright;
        }
    }

    /**
     * Kept so a result can be traced back to the key it answers.
     */
    private final NTMapAnnotationMetaRequestParam requestParam;
    private final MetaInfo metaInfo;

    public NTMapAnnotationMetaRequestResult(NTMapAnnotationMetaRequestParam requestParam, MetaInfo metaInfo) {
        this.requestParam = requestParam;
        this.metaInfo = metaInfo;
    }

    public NTMapAnnotationMetaRequestParam getRequestParam() {
        return requestParam;
    }

    public MetaInfo getMetaInfo() {
        return metaInfo;
    }
}
