/*
 * Declares the operations map code uses to convert between geographic locations, screen points and
 * ground points, to query zoom limits, zoom levels and tile indexes, and to start animations, set
 * palettes and request redraws. The nested NullMapProjection lets a caller hold a non-null
 * projection whose calls do nothing and return fixed sentinel values.
 */
package com.sysazo.components.map3.core;

import android.graphics.PointF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.annimation.Animation2;
import com.sysazo.components.map3.config.NTMapDataType;

/**
 * マップ投影インターフェース
 */
public interface MapProjection {

    float getMinZoom();

    float getMaxZoom();

    void startAnimation(Animation2 animation);

    boolean isWithinBounds(float posX, float posY);

    int getZoomLevel(float relativeZoom);

    NTGeoLocation getUserLocation();

    int getTileIndex(int zoomLevel);

    void setPalette(NTMapDataType.NTDayNightMode type, NTMapDataType.NTPaletteType pattern);

    PointF toScreenPoint(NTGeoLocation geoLocation);

    PointF toGroundPoint(PointF screenPoint);

    void requestRedraw();

    NTGeoLocation toGeoLocation(PointF screenPoint);

    /**
     * Returns -1 for both zoom limits and for the tile index, false for the bounds check, and null
     * for every location or point. The void methods ignore their arguments, so callers must handle
     * these values and not treat them as real results.
     */
    class NullMapProjection implements MapProjection {

        @Override
        public float getMinZoom() {
            return -1;
        }

        @Override
        public float getMaxZoom() {
            return -1;
        }

        @Override
        public void startAnimation(Animation2 animation) {
            // Nop
        }

        @Override
        public boolean isWithinBounds(float posX, float posY) {
            return false;
        }

        @Override
        public int getZoomLevel(float relativeZoom) {
            // The only int sentinel that is not -1. A caller that tests zoom levels for -1 will
            // not catch this Integer.MAX_VALUE result.
            return Integer.MAX_VALUE;
        }

        @Override
        public NTGeoLocation getUserLocation() {
            return null;
        }

        @Override
        public int getTileIndex(int zoomLevel) {
            return -1;
        }

        @Override
        public void setPalette(NTMapDataType.NTDayNightMode type, NTMapDataType.NTPaletteType pattern) {
            // Nop
        }

        @Override
        public PointF toScreenPoint(NTGeoLocation geoLocation) {
            return null;
        }

        @Override
        public PointF toGroundPoint(PointF screenPoint) {
            return null;
        }

        @Override
        public void requestRedraw() {
            // Nop
        }

        @Override
        public NTGeoLocation toGeoLocation(PointF screenPoint) {
            return null;
        }
    }
}
