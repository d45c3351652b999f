/*
 * Draws a map scale bar in screen space. Nineteen fixed distances, from 2000 km down to 1 m,
 * become ScaleLabel candidates kept in descending meter order. On each draw, the first candidate
 * that ScaleBar accepts for the current meters per pixel is drawn. When none is accepted,
 * findScaleFor derives a distance and width, and a one-off label is built for them. Label textures
 * are created lazily on the GL thread during drawing, and the bars list is the lock shared by
 * setDistances, drawing, findScaleFor and onUnload.
 */
package com.sysazo.components.map3.f.m.scalebar;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.type.MapProjection;
import com.sysazo.components.map3.type.NTDistance;
import com.sysazo.components.map3.util.MapScaleUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * 縮尺
 */
public class ScaleBarLayer extends BaseLayer {

    private Context context = null;
    /**
     * Receives anchor, gravity and width range through the setters below, and computes the paints,
     * bar widths, rectangles and text positions used in drawing.
     */
    private ScaleBar scaleBarBuilder = null;
    /**
     * Label built by the fallback path in drawScaleBar; each time that path runs, the label is
     * replaced and its old texture deleted.
     */
    private ScaleLabel currentBar;
    private List<ScaleLabel> bars;
    /**
     * Labels dropped by setDistances, held until the next draw on the GL thread processes and
     * clears them.
     */
    private List<ScaleLabel> pendingBars;

    private Paint fillPaint = null;
    private Paint strokePaint = null;

    /** 縮尺の候補 */
    private NTDistance[] distances = {
            new NTDistance(new BigDecimal(2000), NTDistance.NTDistanceUnit.KILOMETER),
            new NTDistance(new BigDecimal(1000), NTDistance.NTDistanceUnit.KILOMETER),
            new NTDistance(new BigDecimal(500), NTDistance.NTDistanceUnit.KILOMETER),
            new NTDistance(new BigDecimal(200), NTDistance.NTDistanceUnit.KILOMETER),
            new NTDistance(new BigDecimal(100), NTDistance.NTDistanceUnit.KILOMETER),
            new NTDistance(new BigDecimal(50), NTDistance.NTDistanceUnit.KILOMETER),
            new NTDistance(new BigDecimal(20), NTDistance.NTDistanceUnit.KILOMETER),
            new NTDistance(new BigDecimal(10), NTDistance.NTDistanceUnit.KILOMETER),
            new NTDistance(new BigDecimal(5), NTDistance.NTDistanceUnit.KILOMETER),
            new NTDistance(new BigDecimal(2), NTDistance.NTDistanceUnit.KILOMETER),
            new NTDistance(new BigDecimal(1), NTDistance.NTDistanceUnit.KILOMETER),
            new NTDistance(new BigDecimal(500), NTDistance.NTDistanceUnit.METER),
            new NTDistance(new BigDecimal(200), NTDistance.NTDistanceUnit.METER),
            new NTDistance(new BigDecimal(100), NTDistance.NTDistanceUnit.METER),
            new NTDistance(new BigDecimal(50), NTDistance.NTDistanceUnit.METER),
            new NTDistance(new BigDecimal(20), NTDistance.NTDistanceUnit.METER),
            new NTDistance(new BigDecimal(10), NTDistance.NTDistanceUnit.METER),
            new NTDistance(new BigDecimal(5), NTDistance.NTDistanceUnit.METER),
            new NTDistance(new BigDecimal(1), NTDistance.NTDistanceUnit.METER)
    };

    /**
     * Sorts by meter value, largest first, so 1 km (1000 m) comes before 500 m and the draw loop
     * tries longer distances first.
     */
    private Comparator<ScaleLabel> distanceComparator = new Comparator<ScaleLabel>() {

        @Override
        public int compare(ScaleLabel obj1, ScaleLabel obj2) {
            // 数値が降順ソートになる比較を行う
            // obj1が、obj2よりも数値大なら-1返す
            if (obj1.getDistance().getMeterValue() > obj2.getDistance().getMeterValue()) {
                return -1;
            }
            // obj1が、obj2よりも数値小なら1返す
            if (obj1.getDistance().getMeterValue() < obj2.getDistance().getMeterValue()) {
                return 1;
            }
            // 両方同じなら0返す
            return 0;
        }

    };

    public ScaleBarLayer(Context context, MapRenderContext mapView) {
        super(mapView);
        this.context = context;
        scaleBarBuilder = new ScaleBar(context);
        bars = new ArrayList<>();
        pendingBars = new ArrayList<>();
        fillPaint = scaleBarBuilder.createFillPaint();
        // The stroke paint is derived from the fill paint, so the fill paint must exist first.
        strokePaint = scaleBarBuilder.createStrokePaint(fillPaint);
        // Turns the default candidates into labels; no textures exist yet, because they are only
        // made during the first draw.
        setDistances(distances);
    }

    private void drawBars(GL11 gl) {
        if (pendingBars.size() > 0) {
            for (ScaleLabel label : pendingBars) {
                if (!label.hasTexture()) {
                    label.deleteTexture(gl);
                }
            }
            // Cleared after the pass, so each replaced label is handled at most once.
            pendingBars.clear();
        }
        for (ScaleLabel bar : bars) {
            // NOTE:テクスチャが生成されていなければここで生成を促す
            if (!bar.hasTexture()) {
                bar.createTexture(gl, fillPaint, strokePaint);
            }
        }
    }

    private void drawBar(GL11 gl, MapCamera camera, ScaleLabel bar, float width) {
        RectF labelRect = scaleBarBuilder.computeLabelRect(camera.getClientWidth(), camera.getClientHeight(), bar);
        RectF computeRect = scaleBarBuilder.computeTextRect(labelRect, width);
        scaleBarBuilder.drawFrame(gl, computeRect);
        bar.draw(gl, camera, scaleBarBuilder.computeTextPosition(labelRect, bar));
    }

    /**
     * 描画範囲枠
     */
    private void setDistances(NTDistance[] distance) {
        synchronized (bars) {
            for (ScaleLabel bar : bars) {
                pendingBars.add(bar);
            }
            bars.clear();
            for (NTDistance current : distance) {
                bars.add(new ScaleLabel(context, current));
            }
            try {
                Collections.sort(bars, distanceComparator);
            } catch (IllegalArgumentException e) {
                // ソートに失敗しても続行
            }
        }
        super.requestRedraw();
    }

    private void drawScaleBar(GL11 gl, MapCamera camera) {
        synchronized (bars) {
            drawBars(gl);

            // Meters per pixel at the camera's location and tile zoom; every candidate width is
            // computed from this value.
            float interval = MapScaleUtil.getMeterPerPixel(camera.getLocation(), camera.getTileZoomLevel(), camera.getTileSize());

            float width = 0;
            ScaleLabel bar = null;
            for (ScaleLabel current : bars) {
                width = scaleBarBuilder.computeBarWidth(interval, current);
                // -2.0F と -1.0F はこの候補が使えないことを表す
                if (width == -2.0F || width == -1.0F) {
                    continue;
                }
                // width still holds this candidate's value, because the loop breaks right after
                // accepting it.
                bar = current;
                break;
            }
            // 候補が見つかればそのまま描画
            if (bar != null) {
                drawBar(gl, camera, bar, width);
                return;
            }

            // Reached when no candidate was accepted. If bars is empty, findScaleFor returns null
            // and nothing is drawn.
            MapProjection map = findScaleFor(camera.getLocation(), camera.getTileZoomLevel(), camera.getTileSize());
            if (map == null) {
                return;
            }

            if (currentBar != null) {
                // 前回の独自バーのテクスチャを削除
                currentBar.deleteTexture(gl);
            }
            // A new label and texture are made on every frame that takes this path.
            currentBar = new ScaleLabel(context, map.getDistance());
            if (!currentBar.hasTexture()) {
                currentBar.createTexture(gl, fillPaint, strokePaint);
            }
            drawBar(gl, camera, currentBar, map.getWidth());
        }
    }

    @Override
    protected void drawContent(GL11 gl, MapRenderContext mapView) {
        // The perspective projection is restored even when drawScaleBar returns early, because its
        // early returns come back here.
        MapCamera camera = mapView.getCamera();
        // 2D投影に切り替えて描画し、元に戻す
        camera.setProjectionOrtho2D();
        drawScaleBar(gl, camera);
        camera.setProjectionPerspective();
    }

    @Override
    public void setVisible(boolean visible) {
        // super.setVisible redraws only on a change; this extra request makes every call redraw,
        // even when the value is unchanged.
        super.setVisible(visible);
        super.requestRedraw();
    }

    /**
     * Scans candidates in list order like drawScaleBar, but resolves the sentinels: -1 moves on to
     * the next smaller candidate unless it is the last, and -2 falls back to the previous, larger
     * one. Example: if candidates 0 to 4 return -1 and candidate 5 returns -2, the length is
     * computed with candidate 4. If candidate 0 returns -2, it uses itself. If all return -1, the
     * last candidate (1 m) is used.
     */
    public MapProjection findScaleFor(NTGeoLocation location, float tileZoomLevel, float tileSize) {
        float scaleByMeasure = MapScaleUtil.getMeterPerPixel(location, tileZoomLevel, tileSize);
        synchronized (bars) {
            float width = 0;
            ScaleLabel bar = null;
            for (ScaleLabel current : bars) {
                int index = bars.indexOf(current);
                width = scaleBarBuilder.computeBarWidth(scaleByMeasure, current);
                if (width == -1.0F) {
                    // 最後の候補ならその候補で長さを算出、それ以外は次の候補へ
                    if (index == bars.size() - 1) {
                        return scaleBarBuilder.computeScaleLength(scaleByMeasure, current);
                    }
                    continue;
                }
                if (width == -2.0F) {
                    // 一つ前の候補(先頭ならこの候補)で長さを算出
                    ScaleLabel previous = index >= 1 ? bars.get(index - 1) : current;
                    return scaleBarBuilder.computeScaleLength(scaleByMeasure, previous);
                }
                bar = current;
                break;
            }
            // Null only when bars is empty, because in a non-empty list the last candidate either
            // returns or breaks.
            if (bar == null) {
                return null;
            }
            return new MapProjection(bar.getDistance(), width);
        }
    }

    public void setGravity(NTMapDataType.NTGravity gravity) {
        scaleBarBuilder.setGravity(gravity);
        super.requestRedraw();
    }

    /**
     * バーの幅の範囲
     */
    public void setBarWidthRange(float minWidth, float maxWidth) {
        // Like setGravity and setScreenPosition, this updates the builder and then requests a
        // redraw so the bar is laid out again.
        scaleBarBuilder.setBarWidthRange(minWidth, maxWidth);
        super.requestRedraw();
    }

    @Override
    public void onUnload() {
        // Runs once all GL content is gone, so labels are cleared instead of having their textures
        // deleted through GL. currentBar is dropped so the fallback path starts fresh.
        synchronized (bars) {
            pendingBars.clear();

            for (ScaleLabel scaleBar : bars) {
                scaleBar.clear();
            }

            if (currentBar != null) {
                currentBar.clear();
                currentBar = null;
            }
        }
    }

    @Override
    public void onDestroy() {
    }

    public void setScreenPosition(PointF point) {
        scaleBarBuilder.setAnchor(point);
        super.requestRedraw();
    }

    @Override
    public void drawBackground(GL11 gl) {
        // NOP
    }

    @Override
    protected boolean handleTouch(NTTouchEvent touchEvent) {
        // Never consumes touches, so a containing LayerGroup passes them on to other layers.
        return false;
    }

}
