/*
 * Lays out and draws a map scale bar. The label box is placed in the view by gravity, anchor and
 * padding, and text is aligned inside it. The bar length comes from a ScaleLabel's distance and
 * the meters per pixel. The methods are separate calculations that a caller combines; only
 * drawFrame issues GL calls, drawing two end ticks and a bottom bar as outlined quads. Sizes are
 * pixels scaled by screen density.
 */
package com.sysazo.components.map3.f.m.scalebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.render.gl.QuadRenderer;
import com.sysazo.components.map3.type.MapProjection;
import com.sysazo.components.map3.type.NTDistance;

import java.math.BigDecimal;

import javax.microedition.khronos.opengles.GL11;

public class ScaleBar {

    /**
     * Corner, side or center of the view that the label box is aligned to.
     */
    private NTMapDataType.NTGravity gravity = NTMapDataType.NTGravity.BOTTOM_RIGHT;
    private PointF anchor;
    private QuadRenderer rectRenderer;

    private int fillColor;
    private int strokeColor;
    private float textSize;
    private float strokeWidth;

    private int tickSize;
    private float padding;
    private PointF textOffset;
    private int labelMargin;
    private int outlineWidth;

    /**
     * Allowed bar length in pixels; with density 3 it is 120 to 360.
     */
    private float minBarWidth;
    private float maxBarWidth;

    private float density;

    public ScaleBar(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;

        rectRenderer = new QuadRenderer();

        padding = 7 * density;
        textOffset = new PointF(5 * density, 2 * density);
        anchor = new PointF();

        maxBarWidth = 120 * density;
        minBarWidth = 40 * density;

        // Truncated to whole pixels: density 1.5 gives a 1 px tick and a 15 px label margin.
        tickSize = (int) (1 * density);
        labelMargin = (int) (10 * density);
        outlineWidth = 1; // 線幅 (1px)
        textSize = 14 * density;
        // The text stroke stays 1 px at every density.
        strokeWidth = 1.0f;

        fillColor = Color.BLACK;
        strokeColor = Color.WHITE;
    }

    private void drawRect(GL11 gl, RectF r, int color) {
        float red = Color.red(color) / 255f;
        float green = Color.green(color) / 255f;
        float blue = Color.blue(color) / 255f;
        float alpha = 1f;
        rectRenderer.drawQuad(gl, r.left, r.top, r.right, r.bottom,
                red, green, blue, alpha);
    }

    /**
     * The fill paint draws the text body; the stroke paint, copied from it so the size matches,
     * draws the outline in strokeColor.
     */
    Paint createFillPaint() {
        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setTextSize(textSize);
        return fillPaint;
    }

    Paint createStrokePaint(Paint fillPaint) {
        Paint strokePaint = new Paint(fillPaint);
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        return strokePaint;
    }

    void drawFrame(GL11 gl, RectF r) {
        float edge = tickSize;
        float fillWidth = 0;
        float remain = edge;
        int toggle = 0;
        while (remain > fillWidth) {
            toggle++;
            if (toggle % 2 != 0) {
                if (remain > 1.0f) {
                    remain -= 1.0f;
                } else {
                    remain = 0;
                }
            } else {
                if (remain > 1.0f) {
                    remain -= 1.0f;
                } else {
                    remain = 0;
                }
            }
        }
        // integer halves of the tick width
        int width = tickSize;
        // The odd pixel goes inward: tickSize 3 gives edgeL 2 and edgeR 1, and tickSize 2 gives 1
        // and 1.
        float edgeL = width / 2 + width % 2;
        float edgeR = width / 2;
        // Each tick straddles its end of r, reaching edgeR outside and edgeL inside; the bottom
        // bar spans both ticks and straddles r.bottom the same way.
        RectF leftEdge = new RectF(r.left - edgeR, r.top, r.left + edgeL, r.bottom);
        RectF rightEdge = new RectF(r.right - edgeL, r.top, r.right + edgeR, r.bottom);
        RectF bottomBar = new RectF(r.left - edgeR, r.bottom - edgeL, r.right + edgeR, r.bottom + edgeR);

        // Each outline grows its part by outlineWidth on all four sides.
        RectF leftOutline = new RectF(leftEdge.left - outlineWidth, leftEdge.top
                - outlineWidth, leftEdge.right + outlineWidth,
                leftEdge.bottom + outlineWidth);
        RectF rightOutline = new RectF(rightEdge.left - outlineWidth, rightEdge.top
                - outlineWidth, rightEdge.right + outlineWidth,
                rightEdge.bottom + outlineWidth);
        RectF bottomOutline = new RectF(bottomBar.left - outlineWidth, bottomBar.top
                - outlineWidth, bottomBar.right + outlineWidth,
                bottomBar.bottom + outlineWidth);

        // All outlines are drawn before any fill, so the fills cover the outline interiors,
        // including where the ticks meet the bar, and leave only the border.
        drawRect(gl, leftOutline, strokeColor);
        drawRect(gl, rightOutline, strokeColor);
        drawRect(gl, bottomOutline, strokeColor);

        drawRect(gl, leftEdge, fillColor);
        drawRect(gl, rightEdge, fillColor);
        drawRect(gl, bottomBar, fillColor);
    }

    /**
     * The box is maxBarWidth wide and as tall as the label plus textOffset.y, and centered axes
     * ignore padding. Example: BOTTOM_RIGHT, area 1080 by 1920, density 3, zero anchor, label 40
     * high. The box is 360 by 46, with left 1080 - 360 - 21 = 699 and top 1920 - 46 - 21 = 1853. A
     * label without a texture has height 0, so the box is only textOffset.y tall.
     */
    RectF computeLabelRect(float width, float height, ScaleLabel label) {
        float left = 0;
        float top = 0;
        RectF labelRect = new RectF(0, 0, maxBarWidth, label.getHeight()
                + textOffset.y);
        switch (gravity) {
            case TOP_LEFT:
                left = anchor.x + padding;
                top = anchor.y + padding;
                break;
            case TOP:
                left = width / 2 - labelRect.width() / 2 + anchor.x;
                top = anchor.y + padding;
                break;
            case TOP_RIGHT:
                left = width - labelRect.width() + anchor.x - padding;
                top = anchor.y + padding;
                break;
            case LEFT:
                left = anchor.x + padding;
                top = height / 2 - labelRect.height() / 2 + anchor.y;
                break;
            case CENTER:
                left = width / 2 - labelRect.width() / 2 + anchor.x;
                top = height / 2 - labelRect.height() / 2 + anchor.y;
                break;
            case RIGHT:
                left = width - labelRect.width() + anchor.x - padding;
                top = height / 2 - labelRect.height() / 2 + anchor.y;
                break;
            case BOTTOM_LEFT:
                left = anchor.x + padding;
                top = (height - labelRect.height()) + anchor.y - padding;
                break;
            case BOTTOM:
                left = width / 2 - labelRect.width() / 2 + anchor.x;
                top = (height - labelRect.height()) + anchor.y - padding;
                break;
            case BOTTOM_RIGHT:
                left = width - labelRect.width() + anchor.x - padding;
                top = (height - labelRect.height()) + anchor.y - padding;
                break;
        }
        return new RectF(left, top, left + labelRect.width(), top
                + labelRect.height());
    }

    /**
     * The text band is labelMargin tall at the bottom of the box. Left gravities keep the box's
     * left edge, centered ones center textWidth, and right ones align its right end.
     */
    RectF computeTextRect(RectF labelRect, float textWidth) {
        float left = labelRect.left;
        switch (gravity) {
            case TOP:
            case CENTER:
            case BOTTOM:
                left = labelRect.left + labelRect.width() / 2 - textWidth / 2;
                break;
            case TOP_RIGHT:
            case RIGHT:
            case BOTTOM_RIGHT:
                left = labelRect.right - textWidth;
                break;
        }
        float top = labelRect.bottom - labelMargin;
        float right = left + textWidth;
        float bottom = labelRect.bottom;
        return new RectF(left, top, right, bottom);
    }

    /**
     * Returns the width in pixels. It returns -2.0 when the width is below minBarWidth and -1.0
     * when it is above maxBarWidth, so the code tells which limit was crossed. Example: 1000 m at
     * 5 m per pixel is 200 px, which fits 120 to 360 at density 3.
     */
    float computeBarWidth(float meterPerPixel, ScaleLabel label) {
        double width = label.getDistance().toMeters() / meterPerPixel;
        if (width < minBarWidth) {
            return -2.0f;
        }
        if (width > maxBarWidth) {
            return -1.0f;
        }
        return (float) width;
    }

    MapProjection computeScaleLength(float meterPerPixel,
            ScaleLabel label) {
        // Largest whole count of the label's unit that fits in maxBarWidth, with unit.scale used
        // as meters per unit as in the barWidth formula below. Example: 360 px at 5 m/px is 1800
        // m; with scale 1000 the count is 1 and the bar 200 px.
        int length = (int) ((maxBarWidth * meterPerPixel) / label.getDistance
                ().getUnit().scale);
        // Forced to 1 when even one unit is too long, so the bar can then exceed maxBarWidth: at 1
        // m/px with scale 1000 it is 1000 px.
        if (length == 0) {
            length = 1;
        }
        NTDistance newDistance = new NTDistance(
                new BigDecimal(length),
                label.getDistance().getUnit());
        // The pixel width is recomputed from the truncated length so the bar matches the distance.
        float barWidth = (float) ((length * label.getDistance().getUnit().scale) / meterPerPixel);
        return new MapProjection(newDistance, barWidth);
    }

    /**
     * Right gravities also back off by the tick plus both outlines so the text clears the right
     * tick; top is the box's top in every case.
     */
    PointF computeTextPosition(RectF labelRect, ScaleLabel label) {
        float left = labelRect.left;
        float top = labelRect.top;
        switch (gravity) {
            case TOP_LEFT:
            case LEFT:
            case BOTTOM_LEFT:
                left = labelRect.left + textOffset.x;
                break;
            case TOP:
            case CENTER:
            case BOTTOM:
                left = labelRect.left + labelRect.width() / 2 - label
                        .getWidth() / 2;
                break;
            case TOP_RIGHT:
            case RIGHT:
            case BOTTOM_RIGHT:
                left = labelRect.right - label.getWidth() - textOffset.x
                        - (tickSize + outlineWidth * 2);
                break;
        }
        return new PointF(left, top);
    }

    void setGravity(NTMapDataType.NTGravity newGravity) {
        gravity = newGravity;
    }

    /**
     * Ignored when min exceeds max; equal values are accepted and fix the bar width.
     */
    public void setBarWidthRange(float minWidth, float maxWidth) {
        if (minWidth > maxWidth) {
            return;
        }
        minBarWidth = minWidth;
        maxBarWidth = maxWidth;
    }

    /**
     * Copies the coordinates into the existing anchor object.
     */
    void setAnchor(PointF point) {
        anchor.set(point.x, point.y);
    }

}
