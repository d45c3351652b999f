/*
 * Keeps one stroke painter per StrokeStyle and destroys the ones that go unused in a frame. Each
 * frame, preDraw marks every cached style for removal, and each pullPainter call unmarks its style
 * and returns the cached painter or creates one through StrokePainterFactory. postDraw then
 * destroys, with the GL, every painter still marked. dispose destroys all painters and empties the
 * cache, while onUnload only forwards onUnload to each painter and keeps them cached.
 */
package com.sysazo.components.map3.render.manager.openedroad.tool;

import android.content.Context;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.type.stroke.StrokePainterFactory;
import com.sysazo.components.map3.type.stroke.StrokeStyle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

/**
 * 開通道路の描画に使うヘルパクラス
 */
public class NTOpenedRoadPainterHelper {

    private final Context mContext;
    /**
     * Owns every painter it holds; painters leave the map only through postDraw or dispose, both
     * of which destroy them with the GL.
     */
    private Map<StrokeStyle, INTNvGLStrokePainter> mPainterMap;
    /**
     * Styles cached at the last preDraw that no pullPainter call has asked for since.
     */
    private Set<StrokeStyle> mRemoveStrokeStyleSet;

    public NTOpenedRoadPainterHelper(final Context context) {
        mContext = context;
        mPainterMap = new HashMap<>();
        mRemoveStrokeStyleSet = new HashSet<>();
    }

    private void destroyPainter(final GL11 gl, final INTNvGLStrokePainter painter) {
        if (painter == null) {
            return;
        }
        painter.destroy(gl);
    }

    private void unloadPainter(final INTNvGLStrokePainter painter) {
        if (painter == null) {
            return;
        }
        painter.onUnload();
    }

    public void dispose(final GL11 gl) {
        for (final INTNvGLStrokePainter painter : mPainterMap.values()) {
            destroyPainter(gl, painter);
        }
        mPainterMap.clear();
    }

    public void onUnload() {
        for (final INTNvGLStrokePainter painter : mPainterMap.values()) {
            unloadPainter(painter);
        }
    }

    public void postDraw(final GL11 gl) {
        if (mRemoveStrokeStyleSet.isEmpty()) {
            return;
        }
        // The set is not cleared here, so a second postDraw without a preDraw finds nothing in the
        // map, and destroyPainter skips the null.
        for (final StrokeStyle strokeStyle : mRemoveStrokeStyleSet) {
            destroyPainter(gl, mPainterMap.get(strokeStyle));
            mPainterMap.remove(strokeStyle);
        }
    }

    public void preDraw() {
        mRemoveStrokeStyleSet.clear();
        mRemoveStrokeStyleSet.addAll(mPainterMap.keySet());
    }

    public INTNvGLStrokePainter pullPainter(final StrokeStyle strokeStyle) {
        mRemoveStrokeStyleSet.remove(strokeStyle);

        // The test uses containsKey, so a style whose factory result was null stays cached as null
        // and is not created again.
        if (mPainterMap.containsKey(strokeStyle)) {
            return mPainterMap.get(strokeStyle);
        }

        final INTNvGLStrokePainter painter = StrokePainterFactory.createPainter(strokeStyle);
        mPainterMap.put(strokeStyle, painter);
        return painter;
    }

}
