/*
 * Lazily creates stroke painters per integer key through the subclass's createPainter and caches
 * them in a map. getPainter serves cached painters and builds missing ones. unload tells each
 * cached painter to unload but keeps it, while destroy frees them with the given GL and empties
 * the cache.
 */
package com.sysazo.components.map3.render.layer.route;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL11;

/**
 * 経路表示のスタイルを保持するキャッシュの基底クラスです。
 */
public abstract class PainterCache {

    private HashMap<Integer, INTNvGLStrokePainter> painterMap;

    public PainterCache() {
        painterMap = new HashMap<>();
    }

    private INTNvGLStrokePainter loadPainter(int key) {
        INTNvGLStrokePainter painter = createPainter(key);
        // A null painter is not cached, so the next getPainter for that key calls createPainter
        // again.
        if (painter == null) {
            return null;
        }
        painterMap.put(key, painter);
        return painter;
    }

    /**
     * ペインターをキャッシュから削除します。
     */
    public void destroy(GL11 gl) {
        for (Map.Entry<Integer, INTNvGLStrokePainter> entry : painterMap.entrySet()) {
            INTNvGLStrokePainter painter = entry.getValue();
            painter.destroy(gl);
        }
        // After clearing, later getPainter calls create fresh painters.
        painterMap.clear();
    }

    /**
     * ペインタを取得します。
     *
     * @param key ペインターID
     * @return ペインター
     */
    public INTNvGLStrokePainter getPainter(int key) {
        if (painterMap.get(key) != null) {
            return painterMap.get(key);
        }
        return loadPainter(key);
    }

    /**
     * キャッシュを解放します。
     */
    public void unload() {
        for (Map.Entry<Integer, INTNvGLStrokePainter> entry : painterMap.entrySet()) {
            INTNvGLStrokePainter painter = entry.getValue();
            painter.onUnload();
        }
    }

    /**
     * キャッシュするアイテムの生成を行います。
     *
     * @param key ID
     * @return ペインター
     */
    protected abstract INTNvGLStrokePainter createPainter(int key);
}
