/*
 * Holds one recorded trail position and an integer read through getZoomLevel; TrailOverlay adds
 * that integer to its running gap when choosing which points to draw.
 */
package com.sysazo.components.map3.core.layer.trail;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * トレイル1つ分のポイントを表すクラスです.
 */
public class TrailPoint {

    /**
     * 位置情報.
     */
    private NTGeoLocation location;

    /**
     * ズームレベル.
     */
    private int zoomLevel;

    /**
     * ズームレベルを取得します.
     *
     * @return ズームレベル
     */
    public int getZoomLevel() {
        return zoomLevel;
    }

    /**
     * 位置情報を取得します.
     *
     * @return 位置情報
     */
    public NTGeoLocation getLocation() {
        return location;
    }

}
