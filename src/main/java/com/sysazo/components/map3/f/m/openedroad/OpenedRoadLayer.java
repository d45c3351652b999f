/*
 * Draws opened-road segments as stroked lines styled from a palette. Callers add and remove
 * segments and set the palette. On each frame, drawContent wraps drawSegments in the painter
 * helper's preDraw and postDraw calls. Each segment's stroke styles come from a cache keyed by
 * integer zoom and road attribute; a miss builds them from the palette, and the whole cache is
 * cleared whenever the palette changes.
 */
package com.sysazo.components.map3.f.m.openedroad;

import android.content.Context;

import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.manager.openedroad.NTOpenedRoadLineInfo;
import com.sysazo.components.map3.render.manager.openedroad.tool.NTOpenedRoadPainterHelper;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;
import com.sysazo.components.map3.render.ndk.palette.NTNvPalettePolylinePaint;
import com.sysazo.components.map3.type.stroke.SimpleStrokeColorStyle;
import com.sysazo.components.map3.type.stroke.StrokeColorStyle;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL11;

public class OpenedRoadLayer extends BaseLayer {
    private final List<OpenedRoadSegment> addedSegments;
    /**
     * Rebuilt on every frame. It holds a segment once for each stroke style it was drawn with, so
     * the same segment can appear more than once.
     */
    private final List<OpenedRoadSegment> visibleSegments;

    private Context context;
    private NTOpenedRoadPainterHelper painterHelper;
    private INTNvPalette palette;
    /**
     * Read and written only under the layer's lock, through drawContent and setPalette.
     */
    private Map<String, NTOpenedRoadLineInfo> lineInfoCache;

    public OpenedRoadLayer(Context context, MapRenderContext renderContext) {
        super(renderContext);
        this.context = context;
        addedSegments = Collections.synchronizedList(new LinkedList<OpenedRoadSegment>());
        visibleSegments = Collections.synchronizedList(new LinkedList<OpenedRoadSegment>());
        painterHelper = new NTOpenedRoadPainterHelper(this.context);
        lineInfoCache = new HashMap<>();
    }

    @Override
    public void drawBackground(GL11 gl) {
    }

    @Override
    protected synchronized boolean handleTouch(NTTouchEvent event) {
        return false;
    }

    @Override
    protected synchronized void drawContent(GL11 gl, MapRenderContext childContext) {
        painterHelper.preDraw();

        drawSegments(gl, childContext);

        painterHelper.postDraw(gl);
    }

    private void drawSegments(GL11 gl, MapRenderContext childContext) {
        // With no palette nothing is drawn, although preDraw and postDraw still run around this
        // call.
        if (palette == null) {
            return;
        }
        visibleSegments.clear();

        List<OpenedRoadSegment> targetSegments = addedSegments;

        if (targetSegments.isEmpty()) {
            return;
        }

        for (OpenedRoadSegment segment : targetSegments) {
            String attr = segment.getRoadData().getAttr();
            // line info is cached per integer zoom level and road attribute
            String cacheKey = (int) childContext.getCamera().getTileZoomLevel() + "_" + attr;

            // For example, zoom 15.8 with attribute "3" gives the key "15_3", which every zoom
            // from 15.0 up to, but not including, 16.0 shares.
            NTOpenedRoadLineInfo lineInfo = lineInfoCache.get(cacheKey);
            if (lineInfo == null) {
                lineInfo = createLineInfo(attr);
                lineInfoCache.put(cacheKey, lineInfo);
            }
            if (!lineInfo.isVisible()) {
                continue;
            }

            for (StrokeColorStyle style : lineInfo.getStrokeColorStyles()) {
                // Each style gets its own painter from the helper, and the segment is rendered
                // once with each.
                INTNvGLStrokePainter painter = painterHelper.pullPainter(style);
                visibleSegments.add(segment);
                segment.render(childContext.getCamera(), painter);
            }
        }
    }

    /**
     * The attribute must be a decimal number, because Long.parseLong throws otherwise. A style is
     * added only when the paint has an inner part. Its colour is always the inner colour; its
     * width is the outer width when there is an outline, and the inner width otherwise. With no
     * inner part, the line info gets no styles.
     */
    private NTOpenedRoadLineInfo createLineInfo(String attribute) {
        NTOpenedRoadLineInfo lineInfo = new NTOpenedRoadLineInfo();
        long lineType = Long.parseLong(attribute);
        NTNvPalettePolylinePaint style = palette.getPolylinePaint(lineType);
        if (style.hasInPaint()) {
            int width;
            if (style.hasOutPaint()) {
                width = style.getOutWidth();
            } else {
                width = style.getInWidth();
            }
            lineInfo.addStrokeColorStyle(new SimpleStrokeColorStyle(width, style.getInColor()));
        }
        return lineInfo;
    }

    public synchronized void addSegments(List<OpenedRoadSegment> segments) {
        addedSegments.addAll(segments);
    }

    public synchronized void removeSegments(List<OpenedRoadSegment> segments) {
        addedSegments.removeAll(segments);
    }

    public synchronized void setPalette(INTNvPalette palette) {
        this.palette = palette;
        // The cached line info was built from the previous palette, so it is dropped and rebuilt
        // on demand.
        lineInfoCache.clear();
    }

    @Override
    public void onDestroy() {
        painterHelper.dispose(null);
    }

    @Override
    public void onUnload() {
        painterHelper.onUnload();
    }
}
