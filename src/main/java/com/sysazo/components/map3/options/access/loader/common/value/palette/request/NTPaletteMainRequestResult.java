/*
 * Carries the answer to one palette request: the parameter object that was sent, and a MainInfo
 * holding the serial and palette bytes that came back. Every field is final and is set once in a
 * constructor.
 */
package com.sysazo.components.map3.options.access.loader.common.value.palette.request;

/**
 * A drawing palette as loaded: its serial and its zipped data.
 */
public class NTPaletteMainRequestResult {

    public static class MainInfo {
        private final String serial;
        private final byte[] paletteData;

        public MainInfo(String serial, byte[] paletteData) {
            this.serial = serial;
            this.paletteData = paletteData;
        }

        public String getSerial() {
            return serial;
        }

        /**
         * The array is handed out exactly as the constructor stored it, so a caller that writes
         * into it changes it for every other holder.
         */
        public byte[] getPaletteData() {
            return paletteData;
        }
    }

    private final NTPaletteMainRequestParam requestParam;
    private final MainInfo mainInfo;

    public NTPaletteMainRequestResult(NTPaletteMainRequestParam requestParam, MainInfo mainInfo) {
        this.requestParam = requestParam;
        this.mainInfo = mainInfo;
    }

    public NTPaletteMainRequestParam getRequestParam() {
        return requestParam;
    }

    public MainInfo getMainInfo() {
        return mainInfo;
    }
}
