package com.sysazo.components.map3.render.manager.trafficinfo.tool;

import android.content.Context;

import com.sysazo.components.map3.config.NTMapDataType;

/**
 * Renderer stand-in: makes the regulation painters for a zoom, day/night mode and line mode.
 */
public class NTTrafficRegulationPainterCreator {

    public NTTrafficRegulationPainterCreator(Context context) {
    }

    public NTTrafficRegulationPainterHolder createPainterHolder(int zoomLevel, NTMapDataType.NTDayNightMode dayNightMode,
                                                                NTMapDataType.NTTrafficInfoLineMode lineMode) {
        return new NTTrafficRegulationPainterHolder();
    }
}
