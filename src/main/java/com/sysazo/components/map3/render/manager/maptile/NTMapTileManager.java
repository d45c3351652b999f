package com.sysazo.components.map3.render.manager.maptile;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.MapGLContext;
import com.sysazo.components.map3.options.access.loader.INTMapLoader;
import com.sysazo.components.map3.options.access.loader.INTMapSatelliteLoader;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;
import com.sysazo.components.map3.render.ndk.palette.NTNvPaletteWrapper;

/**
 * Keeps what the map's base tiles are to show: the map mode (normal or satellite), local mode,
 * draw priority and palette. Loading and drawing the tiles is the renderer's part (stand-in:
 * nothing is loaded or drawn).
 */
public class NTMapTileManager extends NTAbstractGLManager {

    private NTMapDataType.NTMapMode mapMode = NTMapDataType.NTMapMode.NORMAL;
    private NTMapDataType.NTPaletteRefreshStyle paletteRefreshStyle = NTMapDataType.NTPaletteRefreshStyle.ALL_CLEAR;
    private NTMapDataType.NTMapDrawPriority mapDrawPriority = NTMapDataType.NTMapDrawPriority.QUALITY;
    private boolean localMode;

    public NTMapTileManager(MapGLContext context, INTMapLoader mapLoader, INTMapSatelliteLoader satelliteLoader) {
        super(context);
    }

    @Override
    public void init() {
    }

    public synchronized void setMapMode(NTMapDataType.NTMapMode mapMode) {
        this.mapMode = mapMode;
        invalidate();
    }

    public synchronized NTMapDataType.NTMapMode getMapMode() {
        return mapMode;
    }

    public synchronized void setMapLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    public synchronized void setPaletteRefreshStyle(NTMapDataType.NTPaletteRefreshStyle style) {
        this.paletteRefreshStyle = style;
    }

    public synchronized void setMapDrawPriority(NTMapDataType.NTMapDrawPriority priority) {
        this.mapDrawPriority = priority;
    }

    public synchronized void setPalette(INTNvPalette palette, NTNvPaletteWrapper tilePalette) {
        invalidate();
    }

    /** Drops the loaded tiles, so they are loaded again. */
    public synchronized void refreshCache() {
        invalidate();
    }
}
