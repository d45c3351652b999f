/*
 * Draws snow-cover points as textured icons, one texture per cover level, and fades each point in
 * when it enters the view. setData and setTextureIds only store their input and request a redraw.
 * drawContent, which has a GL context, first turns pending texture ids into textures. It then
 * collects the visible points of each level, dropping those off screen or refused by an
 * AngleBuffer filter, and draws them in NTSnowCoverLevel.RVALUE order with alpha blending.
 * onUnload drops the textures and queues the last loaded ids again so the next draw rebuilds them.
 */
package com.sysazo.components.map3.render.layer.snowcover;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.config.NTMapDataType.NTSnowCoverLevel;
import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.core.layer.texture.BitmapTexture;
import com.sysazo.components.map3.core.layer.texture.GLViewport;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.util.AngleBuffer;

import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * 積雪密度用レイヤー。
 */
public class SnowCoverLayer extends BaseLayer {

    private final Context context;
    private final Map<NTSnowCoverLevel, BitmapTexture> textures = new EnumMap<NTSnowCoverLevel, BitmapTexture>(NTSnowCoverLevel.class);

    private NTSnowCoverData data;
    /**
     * Cleared every frame; a point whose rect tryAdd refuses is skipped for that frame.
     */
    private AngleBuffer viewFilter = new AngleBuffer(360);
    /**
     * Per-level lists rebuilt each frame by drawContent and read by drawLevel.
     */
    private final Map<NTSnowCoverLevel, List<NTSnowCoverData.NTAnimationLocation>> visibleLocations = new EnumMap<NTSnowCoverLevel, List<NTSnowCoverData.NTAnimationLocation>>(NTSnowCoverLevel.class);

    /**
     * Ids still waiting to become textures; non-null means the next drawContent rebuilds all
     * textures.
     */
    private Map<NTSnowCoverLevel, Integer> pendingTextureIds;
    /**
     * Ids behind the current textures, kept so onUnload can queue a rebuild.
     */
    private Map<NTSnowCoverLevel, Integer> loadedTextureIds;

    /**
     * コンストラクタ
     *
     * @param context  コンテキスト
     * @param renderContext 描画用コンテキスト
     */
    public SnowCoverLayer(Context context, MapRenderContext renderContext) {
        super(renderContext);
        // The layer starts hidden until made visible from outside.
        super.setVisible(false);
        this.context = context;
    }

    /**
     * A redraw is requested while any point is still fading in. A level without a texture has an
     * empty visible list, so draw is never called with a null texture.
     */
    private void drawLevel(GL11 gl, MapCamera camera, NTMapDataType.NTSnowCoverLevel snowCoverLevel) {
        BitmapTexture texture = textures.get(snowCoverLevel);
        for (NTSnowCoverData.NTAnimationLocation location : visibleLocations.get(snowCoverLevel)) {
            if (location.draw(gl, camera, texture)) {
                requestRedraw();
            }
        }
    }

    private List<NTSnowCoverData.NTAnimationLocation> collectVisibleLocations(MapCamera camera, NTSnowCoverLevel snowCoverLevel) {
        List<NTSnowCoverData.NTAnimationLocation> locations = new LinkedList<NTSnowCoverData.NTAnimationLocation>();
        BitmapTexture texture = textures.get(snowCoverLevel);
        // Without a texture nothing is collected, and the points' start times are left as they
        // are.
        if (texture == null) {
            return locations;
        }
        for (NTSnowCoverData.NTAnimationLocation location : data.get(snowCoverLevel)) {
            // 表示領域外判定
            PointF client = camera.worldToClient(location);
            // The cull rect is half the texture size, centred on the point; a 64×64 texture gives
            // a 32×32 rect, ±16 around the point.
            float width = (texture.getWidth() / 2);
            float halfWidth = width / 2;
            float height = (texture.getHeight() / 2);
            float halfHeight = height / 2;
            RectF rect = new RectF(client.x - halfWidth, client.y - halfHeight, client.x + halfWidth, client.y + halfHeight);
            if (!camera.isRectInView(rect)) {
                // Resetting to 0 makes the point fade in again when it comes back into view.
                location.startTime = 0;
                continue;
            }

            // 画面全体を考慮して外判定
            if (!viewFilter.tryAdd(rect)) {
                location.startTime = 0;
                continue;
            }

            // アニメーション
            if (0 == location.startTime) {
                location.startTime = System.currentTimeMillis();
            }
            locations.add(location);
        }
        return locations;
    }

    /**
     * Does nothing without pending ids; otherwise disposes every old texture and builds one
     * texture per id with nearest filtering. Levels missing from the id map get no texture and are
     * never drawn.
     */
    private void rebuildTextures(GL11 gl, GLViewport viewport) {
        if (pendingTextureIds == null) {
            return;
        }
        for (BitmapTexture texture : textures.values()) {
            texture.dispose(gl);
        }
        textures.clear();

        for (Map.Entry<NTSnowCoverLevel, Integer> e : pendingTextureIds.entrySet()) {
            BitmapTexture texture = new BitmapTexture(context, gl, e.getValue(), viewport, GL11.GL_NEAREST, GL11.GL_NEAREST);
            textures.put(e.getKey(), texture);
        }

        loadedTextureIds = pendingTextureIds;
        pendingTextureIds = null;
    }

    @Override
    protected synchronized void drawContent(GL11 gl, MapRenderContext renderContext) {
        if (data == null) {
            return;
        }

        rebuildTextures(gl, renderContext.getViewport());
        if (textures.isEmpty()) {
            return;
        }

        // 表示領域外の積雪密度地点を弾くためのフィルタをリセット
        viewFilter.clear();

        // The camera is switched to a 2D orthographic projection before point positions are
        // computed and icons drawn.
        MapCamera camera = mapView.getCamera();
        camera.setProjectionOrtho2D();

        // 今表示している範囲にある積雪密度地点を、種別ごとに抽出する
        for (NTSnowCoverLevel e : NTSnowCoverLevel.values()) {
            visibleLocations.put(e, collectVisibleLocations(camera, e));
        }

        // アルファブレンドで描画する
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        for (NTSnowCoverLevel e : NTSnowCoverLevel.RVALUE) {
            drawLevel(gl, camera, e);
        }

        // 元に戻す
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    public void drawBackground(GL11 gl) {
        //未使用
    }

    @Override
    protected boolean handleTouch(NTTouchEvent event) {
        return false;
    }

    public synchronized boolean hasData() {
        return data != null;
    }

    /**
     * 積雪密度を表示するのに必要な画像を設定する
     *
     * @param textureIds 積雪密度を表示するのに必要な画像を格納したEnumMap
     */
    public synchronized void setTextureIds(Map<NTSnowCoverLevel, Integer> textureIds) {
        // Textures need a GL context, so they are built on the next drawContent.
        this.pendingTextureIds = textureIds;
        super.requestRedraw();
    }

    /**
     * 表示する積雪密度データ
     *
     * @param data 積雪密度データ
     */
    public synchronized void setData(NTSnowCoverData data) {
        this.data = data;
        super.requestRedraw();
    }

    @Override
    public synchronized void onUnload() {
        // The textures are dropped without dispose. If ids were loaded earlier they are queued
        // again, so the next drawContent rebuilds them; at that point rebuildTextures finds the
        // map empty and disposes nothing.
        textures.clear();
        if (loadedTextureIds != null) {
            // 再構築を依頼
            pendingTextureIds = loadedTextureIds;
        }
    }

    @Override
    public void onDestroy() {
        //未使用
    }
}
