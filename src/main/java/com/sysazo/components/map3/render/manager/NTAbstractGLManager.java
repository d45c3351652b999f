/*
 * Base class for per-feature GL managers that share one MapGLContext. The accessors reach the
 * helpers of its render context, and invalidate passes a redraw request to that context.
 * Subclasses must implement init; the lifecycle, handler-event and camera hooks default to doing
 * nothing, so a subclass overrides only the ones it needs.
 */
package com.sysazo.components.map3.render.manager;

import android.content.Intent;

import com.sysazo.components.map3.core.MapGLContext;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.helper.LayerProvider;
import com.sysazo.components.map3.core.helper.MapSettingsController;
import com.sysazo.components.map3.core.helper.MapViewController;
import com.sysazo.components.map3.render.handler.NTGLHandlerType;

import javax.microedition.khronos.opengles.GL11;

/**
 * マップの拡張機能(レイヤ)ごとのGLマネージャー。
 */
public abstract class NTAbstractGLManager {

    /**
     * Each accessor calls getRenderContext on every use instead of keeping the helpers itself.
     */
    protected final MapGLContext mMapGLContext;

    public NTAbstractGLManager(MapGLContext mapGLContext) {
        mMapGLContext = mapGLContext;
    }

    public MapViewController getMapStatusHelper() {
        return mMapGLContext.getRenderContext().getStatusHelper();
    }

    public MapSettingsController getMapGLRendererHelper() {
        return mMapGLContext.getRenderContext().getRendererHelper();
    }

    public LayerProvider getGLLayerHelper() {
        return mMapGLContext.getRenderContext().getLayerHelper();
    }

    /**
     * Delegates to the render context's invalidate.
     */
    public void invalidate() {
        mMapGLContext.getRenderContext().invalidate();
    }

    /**
     * 初期化時に呼ばれる。
     */
    public abstract void init();

    /**
     * 開始時に呼ばれる。
     */
    public void onStart() {
    }

    /**
     * 一時停止時に呼ばれる。
     */
    public void onPause() {
    }

    /**
     * 再開時に呼ばれる。
     */
    public void onResume() {
    }

    /**
     * 停止時に呼ばれる。
     */
    public void onStop() {
    }

    /**
     * 内部で保持しているレイヤを解放する時に呼ばれる。
     */
    public void onUnload() {
    }

    /**
     * 破棄される際に呼ばれる。
     */
    public void onDestroy() {
    }

    /**
     * ハンドライベント通知時に呼ばれる。
     */
    public void notifyHandlerEvent(NTGLHandlerType type, Intent data) {
    }

    /**
     * カメラ更新時に呼ばれる。
     * @param gl  GLコンテキスト
     * @param renderContext 描画用コンテキスト
     */
    public void updateCamera(GL11 gl, MapRenderContext renderContext) {
    }
}
