/*
 * Wraps one landmark model: its parsed location, bounds, rotation, scale, appear and emphasize
 * zoom levels, and GLB bytes loaded into an NTNvGlb. render scales the model by the camera's mesh
 * zoom converted through a per-scale divisor. calcRect works out a rectangle grown by the ratio of
 * tile zoom to mesh zoom and stores that tile zoom. renderTilted later uses the stored tile zoom
 * as its scale factor. isVisibleAt and isEmphasizedAt compare a zoom level against the two
 * thresholds.
 */
package com.sysazo.components.map3.landmark;

import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.options.access.loader.common.value.landmark.parse.NTLandmarkPlacementParseData;
import com.sysazo.components.map3.render.ndk.gl.landmark.NTNvGlb;
import com.sysazo.components.map3.render.ndk.tile.NTNvTile;

public class LandmarkPlacement {

    /** 位置情報. */
    private NTGeoLocation location;
    /** 場所情報の範囲. */
    private NTGeoRect locationRect;
    /** モデルの回転量. */
    private float rotation;
    /** モデルの大きさ. */
    private float scale;
    /** 出現ズームレベル. */
    private float appear;
    /** 強調ズームレベル. */
    private float emphasize;
    /** モデルデータ. */
    private byte[] glbData;
    /** タイルサイズレベル. */
    private float tileZoom;

    /**
     * Native model built from glbData; render rebuilds it from the same bytes when the field is
     * null.
     */
    private NTNvGlb glb;

    /**
     * コンストラクタ.
     *
     * @param landmarkParse ランドマークPaserデータ
     */
    public LandmarkPlacement(NTLandmarkPlacementParseData landmarkParse, byte[] glbData) {
        this.location = landmarkParse.getGeoLocation();
        this.locationRect = landmarkParse.getLocationRect();
        this.rotation = landmarkParse.getRotation();
        this.scale = landmarkParse.getScale();
        this.appear = landmarkParse.getAppear();
        this.emphasize = landmarkParse.getEmphasize();
        this.glbData = glbData;
        this.tileZoom = 0f;
        this.glb = new NTNvGlb(this.glbData);
    }

    /**
     * リソースを解放する.
     */
    public void release() {
        if (glb != null) {
            glb.destroy();
        }
    }

    /**
     * 描画する.
     *
     * @param camera カメラ
     */
    public void render(MapCamera camera) {
        if (glb == null) {
            glb = new NTNvGlb(this.glbData);
        }
        PointF point = camera.worldToGround(location);
        // Model scale is the parsed scale times the converted mesh zoom; mesh scale 0 with mesh
        // zoom 800 multiplies by 2.
        float scale = this.scale * convertZoom(camera.getMeshScale(), camera.getMeshZoom());
        // Heading is the model rotation minus the camera direction, keeping the model fixed
        // relative to the map.
        float direction = this.rotation - camera.getDirection();
        glb.render(point, scale, direction, 0f);
    }

    /**
     * 角度に合わせて描画する.
     *
     * @param camera カメラ
     */
    public void renderTilted(MapCamera camera) {
        PointF point = camera.worldToGround(location);
        float scale = this.scale * tileZoom;
        float direction = this.rotation - camera.getDirection();
        // Below 45 degrees of camera tilt, the model is tilted by the difference: camera tilt 30
        // gives 15, while 45 or more gives 0.
        if (45.0f > camera.getTilt()) {
            float tilt = 45.0f - camera.getTilt();
            glb.render(point, scale, direction, tilt);
        } else {
            glb.render(point, scale, direction, 0f);
        }
    }

    /**
     * 描画範囲の矩形を計算する.
     *
     * @param camera カメラ
     * @return 矩形範囲
     */
    public RectF calcRect(MapCamera camera) {
        int originTileZoom = 4;
        float meshCustomZoom = convertZoom(camera.getMeshScale(), camera.getMeshZoom());
        // Stores tileZoom as a side effect for the following renderTilted call.
        this.tileZoom = NTNvTile.calcZoom(originTileZoom, emphasize, camera.getTileSize());
        // swell is tileZoom divided by meshCustomZoom, minus 1. With tileZoom 2 and meshCustomZoom
        // 1, swell is 1, so each side grows by half the span and the rectangle triples in width.
        // Equal zooms leave it unchanged.
        float swell = (1.0f / meshCustomZoom * tileZoom - 1);
        float l = locationRect.getDelataLon() / 2 * swell;
        float t = locationRect.getDeltaLan() / 2 * swell;
        RectF rect = new RectF(
                (float) locationRect.mMinLocation.x - l,
                (float) locationRect.mMinLocation.y - t,
                (float) locationRect.mMaxLocation.x + l,
                (float) locationRect.mMaxLocation.y + t
        );
        return rect;
    }

    /**
     * 表示ズームレベルの範囲内にあるか計算する.
     *
     * @param zoomLevel ズームレベル
     * @result true：表示範囲内
     */
    public boolean isVisibleAt(float zoomLevel) {
        // True when the zoom level is at or above appear.
        return appear <= zoomLevel ? true : false;
    }

    /**
     * 強調ズームレベルの範囲内にあるか計算する.
     *
     * @param zoomLevel ズームレベル
     * @result true：強調表示範囲内
     */
    public boolean isEmphasizedAt(float zoomLevel) {
        // True when the zoom level is at or below emphasize.
        return emphasize < zoomLevel ? false : true;
    }

    /**
     * 全体のライトの強さを設定する.
     *
     * @param ambient ライトの強さ
     */
    public void setAmbient(float ambient) {
        glb.setAmbient(ambient);
    }

    /**
     * Alphaを設定.
     *
     * @param alpha 透明度
     */
    public void setAlpha(float alpha) {
        glb.setAlpha(alpha);
    }

    /**
     * ズームレベル変換.
     *
     * @param meshScale mesh尺度
     * @param z         z
     * @return 変換ズームレベル
     */
    private static float convertZoom(int meshScale, float z) {
        // Divides z by a fixed divisor for mesh scales -4 through 3; any other scale returns z
        // unchanged. Scale -1 with z 4000 gives 2.
        float divisor;
        switch (meshScale) {
            case -4:
                divisor = 1000.0f * 36.0f;
                break;
            case -3:
                divisor = 1000.0f * 12.0f;
                break;
            case -2:
                divisor = 1000.0f * 4.0f;
                break;
            case -1:
                divisor = 1000.0f * 2.0f;
                break;
            case 0:
                divisor = 100.0f * 4.0f;
                break;
            case 1:
                divisor = 66.666664f;
                break;
            case 2:
                divisor = 16.666666f;
                break;
            case 3:
                divisor = 5.0f;
                break;
            default:
                return z;
        }
        return z / divisor;
    }
}
