/*
 * Base for layers that gates drawing and touch handling on a visibility flag and asks the render
 * context to redraw when that flag changes. Subclasses supply only the content and touch logic.
 */
package com.sysazo.components.map3.core.layer;

import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.render.internal.NTTouchEvent;

import javax.microedition.khronos.opengles.GL11;

/**
 * 抽象実装
 */
public abstract class BaseLayer implements MapLayer2 {

    protected final MapRenderContext mapView;

    public BaseLayer(MapRenderContext mapView) {
        this.mapView = mapView;
    }

    /**
     * Starts true, so a new layer draws and accepts touches until it is hidden.
     */
    private boolean visible = true;

    /**
     * 可視状態の時のみ呼ばれる描画処理
     */
    protected abstract void drawContent(GL11 gl, MapRenderContext mapView);

    /**
     * 可視状態の時のみ呼ばれるタッチ処理。処理済みならtrue
     */
    protected abstract boolean handleTouch(NTTouchEvent touchEvent);

    @Override
    public boolean onTouch(NTTouchEvent touchEvent) {
        // A hidden layer reports false, so a parent LayerGroup offers the touch to the next layer.
        if (visible) {
            return handleTouch(touchEvent);
        }
        return false;
    }

    @Override
    public void draw(GL11 gl, MapRenderContext mapView) {
        if (visible) {
            drawContent(gl, mapView);
        }
    }

    /**
     * セッター側で使うために再描画用リクエストの共通メソッド
     */
    protected final void requestRedraw() {
        // The context may be null, as it is for LayerGroup, in which case no redraw is requested.
        if (mapView != null) {
            mapView.requestRender();
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        // Redraws only on an actual change; setting the same value again does nothing.
        if (this.visible != visible) {
            this.visible = visible;
            requestRedraw();
        }
    }

}
