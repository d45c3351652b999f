/*
 * Draws one textured marker for each trail point chosen for display, thinning the stored points so
 * that markers are spaced apart. On each draw it takes the overlay's lock, disposes the texture
 * when ready is set, and creates a texture when none is held and textureSize is not -1. It then
 * derives a zoom-dependent scale and a centring offset, refreshes the list of points to draw, and
 * draws the texture at each of those points that the bounds contain. The list is rebuilt in full
 * when forceRefresh is set or the integer tile zoom has changed since the last update; otherwise
 * only entries after the last shown point are examined.
 */
package com.sysazo.components.map3.core.layer.trail;

import android.content.Context;
import android.graphics.PointF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.texture.BitmapTexture2;
import com.sysazo.components.map3.render.layer.internal.math.NTVector2;
import com.sysazo.components.map3.type.NTZoomRange;
import com.sysazo.components.map3.util.MapScaleUtil;

import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL11;

/**
 * トレイルのオーバーレイを表すクラスです.
 */
public class TrailOverlay {

    /**
     * コンテキスト.
     */
    protected Context context;

    /**
     * 表示/非表示.
     */
    private boolean visible;

    /**
     * 準備済み.
     */
    private boolean ready;

    /**
     * テクスチャ.
     */
    private BitmapTexture2 texture;

    /**
     * テクスチャサイズ.
     */
    private int textureSize;

    /**
     * 表示バウンダリ.
     */
    TrailBounds bounds;

    /**
     * ズームレベル範囲.
     */
    private NTZoomRange zoomRange;

    /**
     * 画像の拡縮率.
     */
    private float scale;

    /**
     * 拡縮をするベクター.
     */
    private PointF scaleVector;

    /**
     * オフセット位置.
     */
    private PointF offset;

    /**
     * 描画間隔.
     */
    private float spacing;

    /**
     * 登録済みの位置情報.
     */
    private LinkedList<TrailPoint> entries;

    /**
     * 表示可能な位置情報.
     */
    private LinkedList<TrailPoint> visibleEntries;

    /**
     * 前回更新時のズームレベル.
     */
    private int lastZoom;

    /**
     * 再描画を強制するフラグ.
     */
    private boolean forceRefresh;

    /**
     * getSpan serves as the lower zoom of the size interpolation, getMaxZoom as the upper one, and
     * contains decides which points are drawn.
     */
    static interface TrailBounds {

        float getSpan();

        float getMaxZoom();

        boolean contains(NTGeoLocation location);
    }

    /**
     * タイルを描画します.
     *
     * @param gl
     * @param worldPoint
     */
    private void drawTile(GL11 gl, NTVector2 worldPoint) {
        // The transforms move to the ground point, scale, then shift back by half the texture, so
        // the texture's centre lands on the point at any scale.
        gl.glPushMatrix();

        // 座標の移動.
        gl.glTranslatef(worldPoint.x, worldPoint.y, 0f);
        // 回転.
        gl.glRotatef(0f, 0f, 0f, 1f);
        // スケール調整.
        gl.glScalef(scaleVector.x, scaleVector.y, 1f);
        // オフセット調整.
        gl.glTranslatef(-offset.x, -offset.y, 0f);

        texture.draw(gl);

        gl.glPopMatrix();
    }

    /**
     * 拡縮のズームの最大値を取得します.
     *
     * @return ズームの最大値
     */
    private float getMaxZoom() {
        // -1 marks missing bounds, and draw then skips zoom scaling.
        if (bounds != null) {
            return bounds.getMaxZoom();
        }
        return -1f;
    }

    /**
     * 拡縮のズームの最小値を取得します.
     *
     * @return ズームの最小値
     */
    private float getMinZoom() {
        if (bounds != null) {
            return bounds.getSpan();
        }
        return -1f;
    }

    /**
     * ズームレベルを参照して、表示可能な位置情報を更新します.
     *
     * @param camera
     * @param refresh
     */
    private void updateEntries(MapCamera camera, boolean refresh) {
        // lastZoom is stored here so that draw can tell whether the integer zoom changes before
        // the next update.
        int nowZoom = (int) camera.getTileZoomLevel();
        float scale = MapScaleUtil.getMeterPerPixel(camera.getLocation(), (int) camera.getTileZoomLevel(), camera.getTileSize());
        float distance = 0;
        // The target gap is spacing in pixels converted to meters at the current location and
        // zoom.
        float targetDistance = spacing * scale;
        lastZoom = nowZoom;

        // The first entry is always kept. After that, each entry adds its getZoomLevel value to
        // distance, and it is kept once the sum exceeds the target, which resets the sum. With a
        // target of 10 and a value of 4 on every entry, the 1st, 4th and 7th entries are kept.
        if (refresh) {
            visibleEntries.clear();
            for (TrailPoint point : entries) {
                if (visibleEntries.size() == 0) {
                    visibleEntries.add(point);
                    continue;
                }

                distance += point.getZoomLevel();

                if (distance > targetDistance) {
                    visibleEntries.add(point);
                    distance = 0;
                }
            }
        } else {
            // This searches backwards for the last shown point. If the point is not found or none
            // is shown, index stays -1 and every entry is walked from the start; the gap sum
            // restarts at 0.
            int index = -1;

            if (visibleEntries.size() != 0) {
                TrailPoint lastPoint = visibleEntries.getLast();
                for (index = entries.size() - 1; index >= 0; index--) {
                    if (lastPoint.equals(entries.get(index))) {
                        break;
                    }
                }
            }

            distance = 0;
            for (int i = index + 1; i < entries.size(); i++) {
                TrailPoint point = entries.get(i);

                if (visibleEntries.size() == 0) {
                    visibleEntries.add(point);
                    continue;
                }

                distance += point.getZoomLevel();

                if (distance > targetDistance) {
                    visibleEntries.add(point);
                    distance = 0;
                }
            }
        }
    }

    /**
     * テクスチャを破棄します.
     *
     * @param gl
     */
    synchronized void release(GL11 gl) {
        // The texture is nulled so the next draw creates a new one.
        if (texture != null) {
            texture.dispose(gl);
            texture = null;
        }
    }

    /**
     * ズーム範囲内に収まっているか.
     *
     * @param zoom ズーム
     * @return trueで範囲内
     */
    final boolean isInZoomRange(float zoom) {
        // A null range accepts every zoom.
        if (zoomRange == null) {
            return true;
        }
        return zoomRange.contains(zoom);
    }

    /**
     * The reference is dropped without disposing it, and the next draw creates a fresh texture.
     */
    void reset() {
        texture = null;
        ready = false;
    }

    /**
     * トレイルを描画します.
     *
     * @param gl
     * @param context
     */
    public void draw(GL11 gl, MapRenderContext context) {
        /*
         * 表示/非表示.
         */
        if (!visible) {
            return;
        }

        if (bounds == null) {
            return;
        }

        synchronized (this) {
            /*
             * フラグが立っていればテクスチャを破棄.
             */
            if (ready) {
                if (texture != null) {
                    texture.dispose(gl);
                }
                ready = false;
            }

            /*
             * テクスチャを再作成.
             */
            if (texture == null) {
                // -1 means no size is set, so nothing is drawn this frame.
                if (textureSize == -1) {
                    return;
                }
                texture = new BitmapTexture2(this.context, gl, textureSize, context.getDensity());
            }

            /*
             * カメラ.
             */
            MapCamera camera = context.getCamera();

            /*
             * ズームに合わせて大きさを調整.
             */
            float scale = 1F;
            if (this.scale != 1F) {
                float maxZoom = getMaxZoom();
                float minZoom = getMinZoom();

                if ((maxZoom != -1F) && (minZoom != -1F)) {
                    float now = camera.getTileZoomLevel();
                    // The scale interpolates linearly from this.scale at the lower zoom to 1 at
                    // the upper one, without clamping. With 0.5, zooms 10 to 18 and the current
                    // zoom at 14, the result is 0.75; at zoom 20 it is 1.125.
                    scale = this.scale + ((now - minZoom) / (maxZoom - minZoom)) * (1F - this.scale);
                }
            }

            scaleVector.set(scale, scale);
            offset.set(this.texture.getWidth() / 2F, this.texture.getHeight() / 2F);

            // Only the integer zoom counts, so moving from 14.3 to 14.9 keeps the list and adds
            // only new entries.
            boolean refresh = forceRefresh || (lastZoom != (int) camera.getTileZoomLevel());
            forceRefresh = false;
            updateEntries(camera, refresh);

            // One vector is reused, and worldToGround overwrites it for each point.
            NTVector2 point = new NTVector2();
            for (TrailPoint entry : visibleEntries) {
                if (!bounds.contains(entry.getLocation())) {
                    continue;
                }

                camera.worldToGround(entry.getLocation(), point);
                drawTile(gl, point);
            }
        }
    }
}
