/*
 * Exposes zoom limits, zoom-to-scale conversion, user location, animation, palette and screen/geo
 * coordinate conversion. Each call forwards to the MapViewHost held in the host field and returns
 * its result, with no logic of its own added.
 */
package com.sysazo.components.map3.core.helper;

import android.graphics.PointF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.annimation.Animation2;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.MapViewRenderer;

public class MapViewController {

    /**
     * APIを隠蔽
     */
    public interface MapViewHost {
        float getMinZoom();

        float getMaxZoom();

        int toZoomIndex(float level);

        int toScaleValue(int index);

        NTGeoLocation getUserLocation();

        void startAnimation(Animation2 animation);

        boolean isPointInView(float x, float y);

        void applyPalette(NTMapDataType.NTPaletteType paletteType, NTMapDataType.NTDayNightMode dayNightMode);

        PointF toGroundPoint(PointF offset);

        NTGeoLocation toGeoLocation(PointF point);

        PointF toScreenPoint(NTGeoLocation location);
    }

    /**
     * Named host, but holds the MapViewHost from the constructor's view parameter, which is the
     * target of every call in this class.
     */
    private MapViewHost host;

    public MapViewController(final MapViewRenderer host, final MapViewHost view) {
        this.host = view;
    }

    public float getMinZoom() {
        return host.getMinZoom();
    }

    /**
     * 最大ズームレベルを取得します
     */
    public float getMaxZoom() {
        return host.getMaxZoom();
    }

    public int toZoomIndex(final float zoomLevel) {
        return host.toZoomIndex(zoomLevel);
    }

    /**
     * ズーム値をスケール値に変換
     */
    public int toScaleValue(final int zoomLevel) {
        // The value is passed to the host's toScaleValue, whose parameter is an index, the kind of
        // value toZoomIndex produces.
        return host.toScaleValue(zoomLevel);
    }

    /**
     * ユーザー位置を取得する
     */
    public NTGeoLocation getUserLocation() {
        return host.getUserLocation();
    }

    /**
     * 指定した画面座標が画面内かどうか
     */
    public boolean isPointInView(float x, float y) {
        return host.isPointInView(x, y);
    }

    public void startAnimation(Animation2 animation2) {
        host.startAnimation(animation2);
    }

    public void applyPalette(NTMapDataType.NTPaletteType paletteType, NTMapDataType.NTDayNightMode type) {
        host.applyPalette(paletteType, type);
    }

    /**
     * Converts a screen offset to a ground point through the host. toGeoLocation and toScreenPoint
     * below convert between screen points and geographic locations, one method for each direction.
     */
    public PointF toGroundPoint(PointF offset) {
        return host.toGroundPoint(offset);
    }

    public NTGeoLocation toGeoLocation(PointF screenPoint) {
        return host.toGeoLocation(screenPoint);
    }

    public PointF toScreenPoint(NTGeoLocation location) {
        return host.toScreenPoint(location);
    }

}
