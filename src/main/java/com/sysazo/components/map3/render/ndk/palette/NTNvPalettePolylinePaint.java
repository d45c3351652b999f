package com.sysazo.components.map3.render.ndk.palette;

/**
 * Renderer stand-in: how the palette strokes a kind of line: an outer and an inner stroke.
 */
public class NTNvPalettePolylinePaint {

    private final int inColor;
    private final int inWidth;
    private final int outWidth;

    public NTNvPalettePolylinePaint(int inColor, int inWidth, int outWidth) {
        this.inColor = inColor;
        this.inWidth = inWidth;
        this.outWidth = outWidth;
    }

    public boolean hasInPaint() {
        return inWidth > 0;
    }

    public boolean hasOutPaint() {
        return outWidth > 0;
    }

    public int getInColor() {
        return inColor;
    }

    public int getInWidth() {
        return inWidth;
    }

    public int getOutWidth() {
        return outWidth;
    }
}
