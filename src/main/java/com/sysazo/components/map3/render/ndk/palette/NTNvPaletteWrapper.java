/*
 * Wraps another palette and forwards each INTNvPalette call to it unchanged, returning its
 * results. State is shared, so setMode or updateLayer here changes the wrapped palette itself.
 */
package com.sysazo.components.map3.render.ndk.palette;

/**
 * Renderer stand-in: a palette that passes everything to another palette and can hide some of
 * its polygon paints.
 */
public class NTNvPaletteWrapper implements INTNvPalette {

    private final INTNvPalette palette;

    /**
     * A null palette is stored as is and throws NullPointerException on the first forwarded call.
     */
    public NTNvPaletteWrapper(INTNvPalette palette) {
        this.palette = palette;
    }

    /**
     * The body is empty and no paint id is recorded, so later calls return exactly what the
     * wrapped palette returns.
     */
    public void setPolygonPaintVisible(long paintId, boolean visible) {
    }

    @Override
    public int getMode() {
        return palette.getMode();
    }

    @Override
    public void setMode(int mode) {
        palette.setMode(mode);
    }

    @Override
    public int getLayer() {
        return palette.getLayer();
    }

    @Override
    public void updateLayer(int meshScale, float meshZoom) {
        palette.updateLayer(meshScale, meshZoom);
    }

    @Override
    public NTNvPalettePolylinePaint getPolylinePaint(long lineType) {
        return palette.getPolylinePaint(lineType);
    }

    @Override
    public NTNvConcatImage getSymbolImage() {
        return palette.getSymbolImage();
    }

    @Override
    public NTNvConcatImage getMarkImage() {
        return palette.getMarkImage();
    }

    /**
     * Passes destroy on, so the wrapped palette is destroyed along with this wrapper.
     */
    @Override
    public void destroy() {
        palette.destroy();
    }
}
