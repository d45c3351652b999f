/*
 * Draws 3D buildings as a map layer by passing the GL context and the map view's camera to a
 * native building renderer. Nothing is drawn while the camera tilt is below 1 or before a palette
 * has been set. When the palette's mode differs from the mode seen on the previous draw, the
 * renderer's cache is cleared before drawing. drawContent, setExcludes and onDestroy are
 * synchronized on the layer, so those calls do not interleave on the renderer.
 */
package com.sysazo.components.map3.core.layer.building;

import android.graphics.Rect;

import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.building.NTNvBuildingRenderer;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;

import javax.microedition.khronos.opengles.GL11;

/**
 * 3D建物オブジェクトを扱うレイヤです.
 */
public class BuildingLayer extends BaseLayer {

    /**
     * Sentinel for "no mode seen yet", so the first draw with a palette whose mode is not -1
     * clears the renderer cache once.
     */
    private static int noMode = -1;

    /**
     * パレット.
     */
    private INTNvPalette palette = null;

    /**
     * レンダラー.
     */
    private final NTNvBuildingRenderer renderer;

    /**
     * 前回の更新時点でのパレットの色種別.
     */
    private int lastMode = noMode;

    /**
     * コンストラクタ.
     *
     * @param loader       メッシュローダ
     * @param renderContext 描画コンテキスト
     */
    public BuildingLayer(INTNvMeshLoader loader, MapRenderContext renderContext) {
        super(renderContext);
        renderer = new NTNvBuildingRenderer(loader);
    }

    @Override
    protected synchronized void drawContent(GL11 gl, MapRenderContext context) {
        NTNvCamera camera = mapView.getCamera();

        // 2Dの時は3D建物を描画しない.
        if (camera.getTilt() < 1) {
            return;
        }

        if (palette == null) {
            return;
        }

        // For example, a palette whose mode goes from 0 to 1 between frames causes one cache
        // clear, and later frames with mode 1 skip it.
        if (lastMode != palette.getMode()) {
            lastMode = palette.getMode();
            renderer.clearCache();
        }

        // A true result asks for another frame, so drawing keeps being requested until the
        // renderer reports it is done.
        if (renderer.draw(gl, camera)) {
            super.requestRedraw();
        }
    }

    @Override
    protected boolean handleTouch(NTTouchEvent event) {
        return false;
    }

    public synchronized void setExcludes(Rect[] excludeAreas) {
        // An empty array leaves the renderer's previous exclusions in place.
        if (excludeAreas.length == 0) {
            return;
        }
        renderer.setExcludes(excludeAreas);
    }

    public void setPalette(INTNvPalette palette) {
        // Passing the same instance again keeps the cache; a different palette is handed to the
        // renderer and the cached data is dropped.
        if (this.palette == palette) {
            return;
        }
        this.palette = palette;
        renderer.setPalette(palette);
        renderer.clearCache();
    }

    @Override
    public void onUnload() {
    }

    @Override
    public synchronized void onDestroy() {
        renderer.destroy();
    }

    @Override
    public void drawBackground(GL11 gl) {
        // do nothing.
    }

}
