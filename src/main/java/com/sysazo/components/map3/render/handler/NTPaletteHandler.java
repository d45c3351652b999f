/*
 * Holds the palette type and day/night mode passed to the constructor. Both fields are final, so
 * starting with another style or mode needs a new handler. Nulls are stored as given.
 */
package com.sysazo.components.map3.render.handler;

import com.sysazo.components.map3.config.NTMapDataType;

/**
 * The palette (map style) and day/night mode the map starts with.
 */
public class NTPaletteHandler {

    private final NTMapDataType.NTPaletteType paletteType;
    private final NTMapDataType.NTDayNightMode dayNightMode;

    public NTPaletteHandler(NTMapDataType.NTPaletteType paletteType, NTMapDataType.NTDayNightMode dayNightMode) {
        this.paletteType = paletteType;
        this.dayNightMode = dayNightMode;
    }

    public NTMapDataType.NTPaletteType getPaletteType() {
        return paletteType;
    }

    public NTMapDataType.NTDayNightMode getDayNightMode() {
        return dayNightMode;
    }
}
