/*
 * Wraps one mesh's indoor map data as a byte array inside MainInfo. Unlike the annotation result,
 * it keeps no request, so the mesh it belongs to is not recorded here.
 */
package com.sysazo.components.map3.options.access.loader.common.value.indoor.request;

/**
 * The indoor map data of one mesh.
 */
public class NTMapIndoorMainRequestResult {

    public static class MainInfo {
        /**
         * Stored and returned by reference, so a change to the array is seen by every later
         * getVFormat call.
         */
        private final byte[] vFormat;

        public MainInfo(byte[] vFormat) {
            this.vFormat = vFormat;
        }

        public byte[] getVFormat() {
            return vFormat;
        }
    }

    private final MainInfo mainInfo;

    public NTMapIndoorMainRequestResult(MainInfo mainInfo) {
        this.mainInfo = mainInfo;
    }

    public MainInfo getMainInfo() {
        return mainInfo;
    }
}
