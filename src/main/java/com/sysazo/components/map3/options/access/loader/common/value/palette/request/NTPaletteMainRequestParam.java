package com.sysazo.components.map3.options.access.loader.common.value.palette.request;

import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteKey;

/**
 * A request for a drawing palette, newer than a serial if given.
 */
public class NTPaletteMainRequestParam {

    private final NTPaletteKey key;
    private final String serial;

    public NTPaletteMainRequestParam(NTPaletteKey key) {
        this(key, null);
    }

    public NTPaletteMainRequestParam(NTPaletteKey key, String serial) {
        this.key = key;
        this.serial = serial;
    }

    public NTPaletteKey getKey() {
        return key;
    }
}
