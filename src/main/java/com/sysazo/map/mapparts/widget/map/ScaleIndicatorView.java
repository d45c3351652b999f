/*
 * Draws the scale bar as a bracket: two ticks joined by a baseline, centered horizontally and as
 * wide as the projection's scale width minus an inset at each end. Nothing is drawn until
 * setScaleInfo supplies a projection. Each new projection triggers a redraw.
 */
package com.sysazo.map.mapparts.widget.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.sysazo.components.map3.type.MapProjection;

/**
 * 縮尺バーグラフィック.
 */
public class ScaleIndicatorView extends View {

    private MapProjection scaleInfo;

    private final Paint paint;
    private final Path path;

    private int bigTickHeight;
    private int strokeWidth;
    private int tickInset;

    public ScaleIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // dp values converted to pixels and truncated. At density 2, the tick is 10, the stroke 2
        // and the inset 6.
        bigTickHeight = (int) (5 * getResources().getDisplayMetrics().density);
        strokeWidth = (int) (1 * getResources().getDisplayMetrics().density);
        tickInset = (int) (3 * getResources().getDisplayMetrics().density);

        // Created after strokeWidth is set, because createPaint reads it.
        paint = createPaint();
        path = new Path();
    }

    private Paint createPaint() {
        Paint result = new Paint();
        result.setStyle(Paint.Style.STROKE);
        result.setAntiAlias(true);
        result.setColor(Color.BLACK);
        result.setStrokeWidth(strokeWidth);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (null == scaleInfo) {
            return;
        }

        final float scalePx = scaleInfo.getScaleWidth();
        // For example, with a view 200 wide, a scale width of 100 and density 2: centerX is 100,
        // left is 100 - 50 + 6 = 56, and right is 144. bottom is the height minus 6, and top is 10
        // above bottom.
        final float centerX = (getRight() - getLeft()) / 2;
        final float left = centerX - (scalePx / 2) + tickInset;
        final float right = centerX + (scalePx / 2) - tickInset;
        final float bottom = getHeight() - tickInset;
        final float top = bottom - bigTickHeight;

        // The single Path is reused and cleared on each draw.
        path.reset();
        path.moveTo(left, top);
        path.lineTo(left, bottom);
        path.lineTo(right, bottom);
        path.lineTo(right, top);
        canvas.drawPath(path, paint);
    }

    public void setScaleInfo(MapProjection scaleInfo) {
        this.scaleInfo = scaleInfo;
        // invalidate schedules onDraw with the new projection.
        invalidate();
    }

}
