/*
 * The contract every map layer meets: background and main drawing, touch handling that reports
 * whether the event was consumed, and destroy and unload callbacks.
 */
package com.sysazo.components.map3.core.layer;

import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.render.internal.NTTouchEvent;

import javax.microedition.khronos.opengles.GL11;

/**
 * 論理クラス. レイヤー定義
 */
public interface MapLayer2 {

    void drawBackground(GL11 gl);

    // メイン処理
    void draw(GL11 gl, MapRenderContext mapView);

    // タッチ処理イベントのみ
    boolean onTouch(NTTouchEvent touchEvent);

    // 整理
    void onDestroy();

    // GLコンテンツ全体が消えることが保証される段階で実行
    void onUnload();

}
