/*
 * Holds landmark model placements and draws them each frame under a perspective projection.
 * addPlacement applies the layer's alpha and ambient values before storing a placement.
 * drawContent copies the placements into drawList under a lock and skips any not yet visible at
 * the current tile zoom. Placements past their emphasize level are rendered plainly. The rest are
 * rendered tilted, but only if their expanded rectangle passes the angle buffer.
 * notifyRectsChanged forwards non-empty rectangle arrays to the listener.
 */
package com.sysazo.components.map3.landmark;

import android.content.Context;
import android.graphics.Rect;

import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.util.AngleBuffer;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class LandmarkLayer extends BaseLayer {

    /** リストリスナ. */
    private final LandmarkRectListener listener;
    /**
     * Mutated only inside synchronized methods on this layer; drawContent also locks the list
     * itself while copying and iterating.
     */
    private final List<LandmarkPlacement> placements = new LinkedList<>();
    /**
     * Snapshot rebuilt every frame from placements so drawing walks a stable copy.
     */
    private final List<LandmarkPlacement> drawList = new LinkedList<>();
    private final AngleBuffer angleBuffer = new AngleBuffer(256);
    /**
     * Both values are applied once, when a placement is added.
     */
    private float alphaValue = 0.86f;
    private float ambientValue = 0.4f;

    public LandmarkLayer(Context context, LandmarkRectListener listener, MapRenderContext renderContext) {
        super(renderContext);
        this.listener = listener;
    }

    @Override
    protected synchronized void drawContent(GL11 gl, MapRenderContext context) {
        if (placements.isEmpty()) {
            return;
        }

        MapCamera camera = context.getCamera();
        // Perspective projection is set before any placement is rendered this frame.
        camera.setProjectionPerspective();
        float tileZoomLevel = camera.getTileZoomLevel();

        synchronized (placements) {
            drawList.clear();
            drawList.addAll(placements);
            angleBuffer.clear();

            for (LandmarkPlacement lp : drawList) {
                if (!lp.isVisibleAt(tileZoomLevel)) {
                    continue;
                }

                // isEmphasizedAt is false when the zoom exceeds emphasize; those placements are
                // drawn untilted and skip the angle buffer check.
                if (!lp.isEmphasizedAt(tileZoomLevel)) {
                    gl.glPushMatrix();
                    lp.render(context.getCamera());
                    gl.glPopMatrix();
                    continue;
                }

                // calcRect also stores the placement's tileZoom, which renderTilted multiplies
                // into its scale, so it must run first.
                if (!angleBuffer.intersects(lp.calcRect(camera))) {
                    continue;
                }

                gl.glPushMatrix();
                lp.renderTilted(camera);
                gl.glPopMatrix();
            }
        }
    }

    /**
     * 矩形情報リスナ.
     */
    public interface LandmarkRectListener {
        /**
         * 受け取った矩形情報処理.
         *
         * @param rect 矩形配列
         */
        void onRectsChanged(Rect[] rect);
    }

    /**
     * 矩形情報を設定して通知する.
     *
     * @param rects 矩形情報配列
     */
    public void notifyRectsChanged(Rect[] rects) {
        // Null or empty arrays are dropped without calling the listener.
        if (rects == null || rects.length == 0) {
            return;
        }
        listener.onRectsChanged(rects);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void drawBackground(GL11 gl) {
    }

    @Override
    protected boolean handleTouch(NTTouchEvent touchEvent) {
        return false;
    }

    @Override
    public void onUnload() {
    }

    public synchronized void addPlacement(LandmarkPlacement placement) {
        // Alpha and ambient go straight to the native model that the placement's constructor
        // created.
        placement.setAlpha(alphaValue);
        placement.setAmbient(ambientValue);
        placements.add(placement);
    }

    public synchronized void removePlacement(LandmarkPlacement placement) {
        placements.remove(placement);
    }
}
