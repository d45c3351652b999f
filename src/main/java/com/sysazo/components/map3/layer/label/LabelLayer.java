/*
 * Map layer that holds a set of labels, culls and depth-sorts them each frame, and draws them with
 * a 2D orthographic projection. addLabel hooks each label's change listener to requestRedraw.
 * removeLabel moves a label to a pending list whose GL resources are released at the start of the
 * next draw, where a GL context is available. The sorted list built while drawing also sets the
 * hit-test order for touches, walked from the last label drawn to the first.
 */
package com.sysazo.components.map3.layer.label;

import android.content.Context;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.core.MapConfig;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.layer.internal.math.NTVector2;
import com.sysazo.components.map3.render.ndk.NTNvCamera;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.microedition.khronos.opengles.GL11;

public class LabelLayer extends BaseLayer {

    /**
     * Stands in for a null floor, so the comparator always has a floor object.
     */
    private static final NTFloorData EMPTY_FLOOR = new NTFloorData();

    private NTNvCamera camera;
    /**
     * Floor shown in the current frame; drawSortedLabels refreshes it before sorting, and the
     * depth comparator reads it.
     */
    private NTFloorData floor;
    private List<AbstractMapLabel> labels;
    /**
     * Labels already removed whose GL resources drawContent has yet to release.
     */
    private List<AbstractMapLabel> removedLabels;
    /**
     * Rebuilt only in the synchronized draw pass and read in the synchronized handleTouch.
     */
    private List<AbstractMapLabel> sortedLabels;

    //--------------------------------------------------------
    // Comparator.
    //--------------------------------------------------------
    private Comparator<AbstractMapLabel> depthComparator = new Comparator<AbstractMapLabel>() {

        @Override
        public int compare(AbstractMapLabel lhs, AbstractMapLabel rhs) {
            // Sorts in ascending order, so the later a label sorts, the later it is drawn and the
            // more it sits on top. The order is: higher priority last, then labels on the shown
            // floor after off-floor ones, then larger screen y after smaller.
            if (lhs.getPriority() > rhs.getPriority()) {
                return 1;
            }
            if (lhs.getPriority() < rhs.getPriority()) {
                return -1;
            }
            if (lhs.isOnFloor(floor) && !rhs.isOnFloor(floor)) {
                return 1;
            } else if (!lhs.isOnFloor(floor) && rhs.isOnFloor(floor)) {
                return -1;
            }
            float lhsDrawPoint = lhs.getScreenPosition().y;
            float rhsDrawPoint = rhs.getScreenPosition().y;
            if (lhsDrawPoint > rhsDrawPoint) {
                return 1;
            } else if (lhsDrawPoint == rhsDrawPoint) {
                return 0;
            } else {
                return -1;
            }
        }
    };

    public LabelLayer(Context context, MapRenderContext renderContext, MapConfig config) {
        super(renderContext);
        renderContext.getSettings();

        camera = new NTNvCamera();
        floor = EMPTY_FLOOR;

        labels = Collections.synchronizedList(new LinkedList<AbstractMapLabel>());
        removedLabels = Collections.synchronizedList(new LinkedList<AbstractMapLabel>());
        sortedLabels = new LinkedList<AbstractMapLabel>();
    }

    // ------------------------------------------------------ //
    // Touch Event.
    // ------------------------------------------------------ //
    @Override
    protected synchronized boolean handleTouch(NTTouchEvent ev) {
        // Starts at the end of the sorted list, so the label drawn on top gets the touch first;
        // the first label that consumes it ends the search.
        ListIterator<AbstractMapLabel> listIterator = sortedLabels.listIterator(sortedLabels.size());
        while (listIterator.hasPrevious()) {
            if (listIterator.previous().onTouchEvent(ev)) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------ //
    // Draw.
    // ------------------------------------------------------ //
    @Override
    protected synchronized void drawContent(GL11 gl, MapRenderContext renderContext) {
        MapCamera camera = renderContext.getCamera();
        // Releases removed labels here, where a GL context is present.
        for (AbstractMapLabel label : removedLabels) {
            label.releaseGL(gl);
        }
        removedLabels.clear();
        // With no labels, the stale sorted list is cleared so touches hit nothing.
        if (labels.size() == 0) {
            sortedLabels.clear();
            return;
        }

        camera.setProjectionOrtho2D();
        float clientWidth = camera.getClientWidth();
        float clientHeight = camera.getClientHeight();

        this.camera.set(camera);
        // Stores a copy of the camera with its client size enlarged by 5 percent; for example,
        // 1080x1920 becomes 1134x2016.
        this.camera.setClientSize(clientWidth * 1.05f, clientHeight * 1.05f);

        drawSortedLabels(gl, renderContext);

        // Restores the perspective projection after the 2D pass.
        camera.setProjectionPerspective();
    }

    @Override
    public void drawBackground(GL11 gl) {
        // 何も描画をしない
    }

    /**
     * マーカーをソートして描画を行う。
     * 
     * @param gl {@link GL11}
     * @param renderContext {@link MapRenderContext}
     */
    private void drawSortedLabels(GL11 gl, MapRenderContext renderContext) {
        MapCamera camera = renderContext.getCamera();
        // Used to drop labels whose zoom range excludes the current level.
        float zoomLevel = camera.getTileZoomLevel();

        floor = renderContext.getFloorData();
        if (floor == null) {
            floor = EMPTY_FLOOR;
        }

        sortedLabels.clear();
        NTVector2 point = new NTVector2();
        RectF cameraArea = camera.getDrawArea();
        for (AbstractMapLabel label : labels) {
            if (!label.isInZoomRange(zoomLevel)) continue;
            int latMilli = label.getLatitudeMillSec();
            int lonMilli = label.getLongitudeMillSec();
            // Labels still holding the sentinel coordinate have no place yet and are skipped.
            if (latMilli == Integer.MIN_VALUE || lonMilli == Integer.MIN_VALUE) continue;
            // マーカーが画面内にある場合だけ描画する
            camera.worldToClient(latMilli, lonMilli, point);
            // Keeps a label only when its projected point lies inside the draw area and it is not
            // both off the shown floor and set to INVISIBLE.
            if (!(cameraArea.contains(point.x, point.y)
                    && !(!label.isOnFloor(renderContext.getFloorData())
                    && label.getFloorDisplayType() == NTMapDataType.NTFloorDisplayType.INVISIBLE))) {
                continue;
            }
            label.setPosition(point);
            sortedLabels.add(label);
        }
        try {
            // If sorting throws, the exception is swallowed and the list keeps the order in which
            // labels were collected.
            Collections.sort(sortedLabels, depthComparator);
        } catch (IllegalArgumentException ex) {
        }
        // Labels are drawn with source-alpha blending; afterwards the blend function is set to
        // GL_ONE, GL_ONE_MINUS_SRC_ALPHA.
        gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        for (AbstractMapLabel label : sortedLabels) {
            label.drawLabel(gl, renderContext);
        }
        gl.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);
    }

    /**
     * ラベルを描画リスト登録する。
     * 
     * @param label 追加するラベル
     */
    public synchronized void addLabel(AbstractMapLabel label) {
        // Any later change to the label requests a redraw of this layer.
        label.setChangeListener(new AbstractMapLabel.LabelChangeListener() {
            @Override
            public void onChangeStatus() {
                requestRedraw();
            }
        });
        labels.add(label);
        super.requestRedraw();
    }

    /**
     * ラベルを描画リストから外す。
     * 
     * @param label 削除するラベル
     */
    public synchronized void removeLabel(AbstractMapLabel label) {
        // A label not in the list, including a second removal of the same label, is ignored.
        if (!labels.remove(label)) {
            return;
        }
        removedLabels.add(label);
        requestRedraw();
    }

    @Override
    public void onDestroy() {
        camera.destroy();
    }

    @Override
    public synchronized void onUnload() {
        // Unloads both live labels and labels still waiting for release.
        for (AbstractMapLabel label : labels) {
            label.unload();
        }
        for (AbstractMapLabel label : removedLabels) {
            label.unload();
        }
    }

}
