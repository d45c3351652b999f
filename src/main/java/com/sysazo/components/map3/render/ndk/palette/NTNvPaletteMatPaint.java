/*
 * Fills a white rectangle at a given place and size with a plain Android Paint, whose default
 * style is fill.
 */
package com.sysazo.components.map3.render.ndk.palette;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Renderer stand-in: the palette's background plate behind annotation text.
 */
public class NTNvPaletteMatPaint {

    private final Paint paint = new Paint();

    public NTNvPaletteMatPaint(long nativePaint) {
        paint.setColor(Color.WHITE);
    }

    public int getPadding() {
        return 2;
    }

    /**
     * The right edge is left plus width and the bottom edge is top plus height, in canvas pixels.
     */
    public void draw(Canvas canvas, float left, float top, int width, int height) {
        canvas.drawRect(left, top, left + width, top + height, paint);
    }
}
