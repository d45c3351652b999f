/*
 * Groups snow-cover observation points by cover level in an EnumMap that holds a list for every
 * level. Each point carries a start time that drives a 500 ms fade-in when it is drawn. The
 * constructor fills the map from parsed data; the layer then reads the lists per level, sets
 * startTime when a point comes into view, and calls draw.
 */
package com.sysazo.components.map3.render.layer.snowcover;

import android.graphics.PointF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;
import com.sysazo.components.map3.config.NTMapDataType.NTSnowCoverLevel;
import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.core.layer.texture.BitmapTexture;
import com.sysazo.components.map3.options.access.loader.common.value.snowcover.parse.NTSnowCoverParseData;

import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * 積雪地点データ。
 */
public class NTSnowCoverData extends EnumMap<NTSnowCoverLevel, List<NTSnowCoverData.NTAnimationLocation>> {

    /** 観測時刻。 */
    private String mObservedTime;

    /**
     * コンストラクタ
     * @param data パースデータ
     */
    public NTSnowCoverData(NTSnowCoverParseData data) {
        super(NTSnowCoverLevel.class);
        // Every level gets an empty list first, so get never returns null, even when the
        // observation list is null.
        for (NTSnowCoverLevel e : NTSnowCoverLevel.values()) {
            super.put(e, new LinkedList<NTAnimationLocation>());
        }

        // With no observation list the map stays empty and the observed time stays null.
        if (data.getObservationList() == null) {
            return;
        }
        mObservedTime = data.getObservedTime();

        for (NTSnowCoverParseData.Observation observation : data.getObservationList()) {
            NTSnowCoverLevel snowCoverLevel = NTSnowCoverLevel.get(observation.getCover());
            // Points with no cover are dropped, so the COVER_NONE list always stays empty.
            if (snowCoverLevel == NTSnowCoverLevel.COVER_NONE) {
                continue;
            }
            NTGeoLocation snow = observation.getLocation();
            snow = NTLocationUtil.changedLocationTokyo(snow);
            NTAnimationLocation location = new NTAnimationLocation(snow);
            super.get(snowCoverLevel).add(location);
        }
    }

    public String getmObservedTime() {
        return mObservedTime;
    }

    /**
     * アニメーション可能な座標。
     */
    public class NTAnimationLocation extends NTGeoLocation {

        /**
         * Time in milliseconds when the point became visible; 0 means not visible yet, and the
         * layer sets and resets it.
         */
        public long startTime = 0;

        /**
         * コンストラクタ
         * @param point 位置
         */
        public NTAnimationLocation(NTGeoLocation point) {
            super(point);
        }

        /**
         * 記録した座標を描画しまーす。
         * @param gl GLコンテキスト
         * @param camera カメラ
         * @param texture BitmapTexture
         * @return 再描画が必要な場合true
         */
        public boolean draw(GL11 gl, MapCamera camera, BitmapTexture texture) {
            PointF client = camera.worldToClient(this);
            // Progress is (elapsed ms + 1) / 500, clamped to 1. After 250 ms it is 0.502 and a
            // redraw is requested; after 499 ms it reaches 1.0 and redraw turns false. A startTime
            // of 0 makes elapsed huge, so the point shows fully at once.
            float len = System.currentTimeMillis() - startTime + 1.0f;
            float normalize = len / 500;
            final boolean redraw = normalize < 1.0f;
            texture.setProgress(Math.min(normalize, 1.0f));
            texture.draw(gl, camera, client.x, client.y, true);
            return redraw;
        }
    }
}
