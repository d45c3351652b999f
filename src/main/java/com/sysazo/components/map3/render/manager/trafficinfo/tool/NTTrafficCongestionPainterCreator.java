package com.sysazo.components.map3.render.manager.trafficinfo.tool;

import android.content.Context;

import com.sysazo.components.map3.config.NTMapDataType;

/**
 * Renderer stand-in: makes the congestion painters for a zoom, day/night mode and line mode.
 */
public class NTTrafficCongestionPainterCreator {

    public NTTrafficCongestionPainterCreator(Context context) {
    }

    public NTTrafficCongestionPainterHolder createPainterHolder(int zoomLevel, NTMapDataType.NTDayNightMode dayNightMode,
                                                                NTMapDataType.NTTrafficInfoLineMode lineMode) {
        return new NTTrafficCongestionPainterHolder();
    }
}
