package com.sysazo.components.map3.render.ndk.palette;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * Renderer stand-in: the palette's text paint for map annotations, measured and drawn with a
 * plain Android paint.
 */
public class NTNvPaletteAnnotationPaint {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NTNvPaletteAnnotationPaint(long nativePaint, float scale, Object option) {
        paint.setTextSize(24 * scale);
    }

    public float getDrawWidth(String text) {
        return paint.measureText(text);
    }

    public float getDrawHeight(String text) {
        return paint.getFontSpacing();
    }

    /** Which point of the text box the position marks: 5, its middle. */
    public int getOrigin() {
        return 5;
    }

    public PointF getOffset() {
        return new PointF();
    }

    public void drawText(Canvas canvas, String text, int x, int y) {
        canvas.drawText(text, x, y - paint.ascent(), paint);
    }
}
