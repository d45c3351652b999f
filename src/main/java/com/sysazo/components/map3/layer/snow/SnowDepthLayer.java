/*
 * Map layer that hands snow-depth drawing to a native renderer, set up with the screen density
 * when the layer is built. The draw and the setters for color, cache clearing and the 3D switch
 * are synchronized on the layer. None of them can run on the renderer while another is working.
 * drawContent asks for another redraw whenever the renderer's draw returns true. onDestroy
 * releases the renderer.
 */
package com.sysazo.components.map3.layer.snow;

import android.content.Context;

import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.ndk.gl.snowdepth.NTNvSnowDepthRenderer;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;

import javax.microedition.khronos.opengles.GL11;

/**
 * 積雪量を描画するレイヤー。
 */
public class SnowDepthLayer extends BaseLayer {

    /** 積雪量レンダラー. */
    private NTNvSnowDepthRenderer renderer;

    /**
     * コンストラクタ.
     * @param context コンテキスト.
     * @param mapView RenderView
     */
    public SnowDepthLayer(Context context, MapRenderContext mapView) {
        super(mapView);
        this.renderer = new NTNvSnowDepthRenderer();
        this.renderer.setDensity(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void drawBackground(GL11 gl) {
        // 特に何もしない.
    }

    @Override
    protected synchronized void drawContent(GL11 gl, MapRenderContext mapView) {
        // While draw keeps returning true, the layer keeps requesting frames, so drawing continues
        // over several passes.
        boolean completeDraw = this.renderer.draw(gl, mapView.getCamera());
        if (completeDraw) {
            this.requestRedraw();
        }
    }

    @Override
    protected boolean handleTouch(NTTouchEvent event) {
        // 特に何もしない.
        return false;
    }

    /**
     * 積雪量描画のキャッシュをクリアします。
     */
    public synchronized void clearDataCache() {
        this.renderer.clearDataCache();
    }

    /**
     * 積雪量の色を設定します。
     * @param color0 色1
     * @param color1 色2
     * @param color2 色3
     * @param color3 色4
     * @param color4 色5
     */
    public synchronized void setColor(int color0, int color1, int color2, int color3, int color4) {
        // All five colors are passed at once to the renderer.
        this.renderer.setColor(color0, color1, color2, color3, color4);
    }

    /**
     * Not synchronized, unlike the other setters, so it can run while a draw is in progress.
     */
    public void setMeshLoader(NTNvHeapMeshLoader loader) {
        this.renderer.setMeshLoader(loader);
    }

    /**
     * 積雪量描画のレイヤー表示モードを設定します。
     * @param enable trueの場合、3Dでレイヤーを描画する。
     *                  falseの場合、2Dのみでレイヤーを描画する。
     */
    public synchronized void set3DEnabled(boolean enable) {
        this.renderer.switch3D(enable);
    }

    @Override
    public void onDestroy() {
        this.renderer.destroy();
    }

    @Override
    public void onUnload() {
        // 特に何もしない.
    }
}
