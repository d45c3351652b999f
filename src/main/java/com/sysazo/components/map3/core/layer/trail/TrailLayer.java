/*
 * Draws a collection of trail overlays in perspective projection. Each frame it first releases any
 * overlays queued for removal, under the trails list's lock, and returns if no trails remain.
 * Otherwise it copies the map camera into its own camera with the client size enlarged by ten
 * percent, then draws each trail whose zoom range contains the current tile zoom. onUnload resets
 * both held and queued trails so they create a new texture on their next draw, and onDestroy frees
 * the layer's own camera.
 */
package com.sysazo.components.map3.core.layer.trail;

import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.core.MapConfig;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.ndk.NTNvCamera;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * トレイルのレイヤーを表すクラスです.
 */
public class TrailLayer extends BaseLayer {

    /**
     * カメラ.
     */
    private NTNvCamera camera;

    /**
     * トレイルのリスト.
     */
    private List<TrailOverlay> trails;

    /**
     * 破棄するトレイルのリスト.
     */
    private List<TrailOverlay> pendingRemoval;

    /**
     * トレイルレイヤーを構築します.
     *
     * @param context コンテキスト
     * @param mapCofig マップ設定
     */
    public TrailLayer(MapRenderContext context, MapConfig mapCofig) {
        super(context);
        context.getContext();
        camera = new NTNvCamera();
        // Both lists are synchronized wrappers, so iterating them needs an explicit block on the
        // list, as drawTrails does.
        trails = Collections.synchronizedList(new LinkedList<TrailOverlay>());
        pendingRemoval = Collections.synchronizedList(new LinkedList<TrailOverlay>());
    }

    /**
     * トレイルを描画します.
     *
     * @param gl
     * @param context
     */
    private void drawTrails(GL11 gl, MapRenderContext context) {
        float zoom = context.getCamera().getTileZoomLevel();
        synchronized (trails) {
            for (TrailOverlay trail : trails) {
                if (!trail.isInZoomRange(zoom)) {
                    continue;
                }
                trail.draw(gl, context);
            }
        }
    }

    /*
     * レイヤ内容の描画.
     */
    @Override
    public void drawContent(GL11 gl, MapRenderContext context) {
        MapCamera mapCamera = context.getCamera();

        /*
         * 破棄リクエストのあるトレイルを破棄.
         */
        synchronized (trails) {
            // Releasing needs the GL handed to a draw, so queued overlays are disposed here,
            // before anything is drawn, and then the queue is emptied.
            for (TrailOverlay trail : pendingRemoval) {
                trail.release(gl);
            }
            pendingRemoval.clear();
        }

        /*
         * 空の場合何もしない.
         */
        if (trails.size() == 0) {
            return;
        }

        // 3D描画に合わせる.
        mapCamera.setProjectionPerspective();

        // 3D描画用カメラの設定.
        float clientWidth = mapCamera.getClientWidth();
        float clientHeight = mapCamera.getClientHeight();
        // A 1080x1920 client becomes 1188x2112 for the layer's camera.
        float marginPercent = 1.1f;
        camera.set(mapCamera);
        camera.setClientSize(clientWidth * marginPercent, clientHeight * marginPercent);
        camera.getBoundingRect();

        drawTrails(gl, context);

        // カメラを元に戻す.
        mapCamera.setProjectionPerspective();
    }

    @Override
    public void drawBackground(GL11 gl) {
    }

    @Override
    public boolean handleTouch(NTTouchEvent event) {
        return false;
    }

    @Override
    public void onDestroy() {
        camera.destroy();
    }

    @Override
    public void onUnload() {
        // Queued overlays are reset as well as held ones, so neither keeps its old texture
        // reference.
        synchronized (trails) {
            for (TrailOverlay trail : trails) {
                trail.reset();
            }
            for (TrailOverlay trail : pendingRemoval) {
                trail.reset();
            }
        }
    }
}
