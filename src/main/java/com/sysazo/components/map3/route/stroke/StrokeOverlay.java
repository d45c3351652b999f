/*
 * GL layer that draws stroke segments added from other threads. addSegment and removeSegment edit
 * a pending list, and setPainters replaces the painters. Each frame, drawContent copies the
 * pending segments and renders every segment once per painter. These methods and the frame share
 * the pending list's monitor, so a frame never sees a half-changed list or painter set.
 */
package com.sysazo.components.map3.route.stroke;

import android.content.Context;

import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * ストロークオーバーレイを表す。
 */
public class StrokeOverlay extends BaseLayer {

    /**
     * 描画待ちになっている線分リスト。
     */
    private final List<StrokeSegment> pendingSegments = Collections.synchronizedList(new LinkedList<StrokeSegment>());

    /**
     * 描画中の線分リスト。
     */
    private final List<StrokeSegment> drawSegments = new LinkedList<StrokeSegment>();

    /**
     * 設定されたペインターリスト。
     */
    private List<INTNvGLStrokePainter> painters = new ArrayList<>();

    public StrokeOverlay(Context context, MapRenderContext mapContext) {
        super(mapContext);
    }

    @Override
    protected void drawContent(GL11 gl, MapRenderContext mapContext) {
        // Without painters the frame is skipped, including the projection change.
        if (painters.isEmpty()) {
            return;
        }

        mapContext.getCamera().setProjectionPerspective();
        // Copying and rendering both run under the lock, so add, remove and setPainters wait until
        // the frame ends.
        synchronized (pendingSegments) {
            drawSegments.clear();
            drawSegments.addAll(pendingSegments);
            // Painter-major order: every segment is drawn with one painter before any segment is
            // drawn with the next.
            for (INTNvGLStrokePainter painter : painters) {
                for (StrokeSegment segment : drawSegments) {
                    segment.render(gl, mapContext.getCamera(), mapContext.getFloorData(), painter);
                }
            }
        }
    }

    @Override
    public void drawBackground(GL11 gl) {
    }

    @Override
    protected boolean handleTouch(NTTouchEvent event) {
        return false;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onUnload() {
    }

    /**
     * 線分を追加する。
     *
     * @param segment 線分
     */
    public void addSegment(StrokeSegment segment) {
        synchronized (pendingSegments) {
            pendingSegments.add(segment);
        }
    }

    /**
     * 線分を削除する。
     *
     * @param segment 線分
     */
    public void removeSegment(StrokeSegment segment) {
        synchronized (pendingSegments) {
            // The segment only stops being drawn; its native segment is not released here.
            pendingSegments.remove(segment);
        }
    }

    /**
     * ペインタを設定する。
     *
     * @param painters ペインタ
     */
    public void setPainters(List<INTNvGLStrokePainter> painters) {
        synchronized (pendingSegments) {
            // Copies the caller's elements, so later edits to that list have no effect; an empty
            // list turns drawing off.
            this.painters.clear();
            this.painters.addAll(painters);
        }
    }
}
