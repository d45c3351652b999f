package com.sysazo.components.map3.render.ndk.palette;

/**
 * Renderer stand-in: a native drawing palette (colours and images of the map style).
 */
public interface INTNvPalette {

    int getMode();

    void setMode(int mode);

    int getLayer();

    void updateLayer(int meshScale, float meshZoom);

    NTNvPalettePolylinePaint getPolylinePaint(long lineType);

    NTNvConcatImage getSymbolImage();

    NTNvConcatImage getMarkImage();

    void destroy();
}
