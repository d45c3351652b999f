/*
 * Keeps a bitmap with its column and row counts, and derives the pixel size of one cell from them
 * by integer division.
 */
package com.sysazo.components.map3.render.ndk.palette;

import android.graphics.Bitmap;

/**
 * Renderer stand-in: the palette's icons joined into one image, a grid of equal cells.
 */
public class NTNvConcatImage {

    private final Bitmap bitmap;
    private final int xNum;
    private final int yNum;

    public NTNvConcatImage(Bitmap bitmap, int xNum, int yNum) {
        this.bitmap = bitmap;
        this.xNum = xNum;
        this.yNum = yNum;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getXNum() {
        return xNum;
    }

    public int getYNum() {
        return yNum;
    }

    /**
     * For a 200 px wide bitmap with xNum 4 this is 50; remainder pixels are dropped, and an xNum
     * of 0 throws ArithmeticException.
     */
    public int getOneWidth() {
        return bitmap.getWidth() / xNum;
    }

    public int getOneHeight() {
        return bitmap.getHeight() / yNum;
    }
}
