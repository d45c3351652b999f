/*
 * Builds map regions and camera padding options from coordinates, resources and screen
 * measurements, and converts a vertical screen position into a percentage. The region helpers
 * either hand geo locations to MapScaleUtil.getCoordinateRegion or set a center and a fixed span
 * directly. The two bounds builders differ only in how they derive the padding rectangle, and then
 * apply the same CameraRegionOptions settings.
 */
package com.sysazo.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.Display;

import com.sysazo.components.common.location.NTCoordinateRegion;
import com.sysazo.components.common.location.NTCoordinateSpan;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.type.CameraRegionOptions;
import com.sysazo.components.map3.util.MapScaleUtil;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.CoordinateData;

import java.util.ArrayList;
import java.util.List;

/**
 * 地図の表示領域に関するユーティリティクラス
 */
public class MapRegionUtils {

    /**
     * 2つの領域を合成して新規領域を作る。
     */
    public static NTCoordinateRegion unionRegion(NTCoordinateRegion region1, NTCoordinateRegion region2) {
        // The north-east and south-west corners of both regions go into one list, which is handed
        // to MapScaleUtil.getCoordinateRegion. Neither region may be null.
        List<NTGeoLocation> coordinateList = new ArrayList<>();

        NTGeoLocation region1NE = new NTGeoLocation();
        region1.getCorner(NTCoordinateRegion.CornerType.CORNER_NORTH_EAST, region1NE);
        coordinateList.add(region1NE);

        NTGeoLocation region1SW = new NTGeoLocation();
        region1.getCorner(NTCoordinateRegion.CornerType.CORNER_SOUTH_WEST, region1SW);
        coordinateList.add(region1SW);

        NTGeoLocation region2NE = new NTGeoLocation();
        region2.getCorner(NTCoordinateRegion.CornerType.CORNER_NORTH_EAST, region2NE);
        coordinateList.add(region2NE);

        NTGeoLocation region2SW = new NTGeoLocation();
        region2.getCorner(NTCoordinateRegion.CornerType.CORNER_SOUTH_WEST, region2SW);
        coordinateList.add(region2SW);

        return MapScaleUtil.getCoordinateRegion(coordinateList);
    }

    /**
     * 指定座標を中心とする領域を作成する。
     */
    public static NTCoordinateRegion createRegionAround(NTGeoLocation geoLocation) {
        NTCoordinateRegion coodinateRegion = new NTCoordinateRegion();
        // The given location object itself becomes the center, and the span is the same in both
        // directions whatever the latitude.
        coodinateRegion.center = geoLocation;
        coodinateRegion.span = new NTCoordinateSpan(0.004999999888241291, 0.004999999888241291);
        return coodinateRegion;
    }

    /**
     * 画面全体に対する表示領域情報を作成する。
     */
    public static CameraRegionOptions createScreenBounds(Resources res, final int topPadding, final int bottomPadding) {
        final int edgePadding = res.getDimensionPixelSize(R.dimen.padding_xxlarge);

        // RectF takes left, top, right, bottom. Example: a 48px edge padding with topPadding 100
        // and bottomPadding 200 gives (48, 148, 48, 248).
        RectF padding = new RectF((float) edgePadding,
                (float) (topPadding + edgePadding),
                (float) edgePadding,
                (float) (edgePadding + bottomPadding));

        // Tilt and heading are reset to 0, and no camera position, zoom range or kept zoom is set,
        // so only the padding varies between calls.
        CameraRegionOptions.Builder builder = CameraRegionOptions.builder();
        builder.setTilt(0.0f);
        builder.setHeading(0.0f);
        builder.setPadding(padding);
        builder.setCameraPosition(null);
        builder.setKeepCurrentZoom(false);
        builder.setZoomRange(null);
        return builder.build();
    }

    public static NTCoordinateRegion regionOfCoordinates(List<CoordinateData> coordinateList) {
        List<NTGeoLocation> geoLocationList = new ArrayList<>();

        // A null list throws. An empty list passes an empty list to getCoordinateRegion.
        for (CoordinateData coordinate : coordinateList) {
            geoLocationList.add(LocationUtils.toGeoLocation(coordinate));
        }

        return MapScaleUtil.getCoordinateRegion(geoLocationList);
    }

    /**
     * 画面全体に対する表示領域情報を作成する。
     */
    public static CameraRegionOptions createActivityBounds(Activity activity, final int topPadding, final int bottomPadding) {
        final int topPaddingLarge = activity.getResources().getDimensionPixelSize(R.dimen.padding_xxlarge);
        final int halfPadding = activity.getResources().getDimensionPixelSize(R.dimen.padding_medium);
        final int statusBarHeight = AppUtils.getStatusBarHeight(activity);

        // Unlike createScreenBounds, the bottom inset is the display height minus both paddings
        // plus halfPadding. Example: height 2000, status bar 60, topPadding 100, bottomPadding
        // 1200, large padding 48 and half padding 16 give a top of 208 and a bottom of 716.
        RectF padding = new RectF((float) halfPadding,
                (float) (statusBarHeight + topPadding + topPaddingLarge),
                (float) halfPadding,
                (float) (AppUtils.getDisplayHeight(activity) - topPadding - bottomPadding + halfPadding));

        CameraRegionOptions.Builder builder = CameraRegionOptions.builder();
        builder.setTilt(0.0f);
        builder.setHeading(0.0f);
        builder.setPadding(padding);
        builder.setCameraPosition(null);
        builder.setKeepCurrentZoom(false);
        builder.setZoomRange(null);
        return builder.build();
    }

    /**
     * スクリーンに対する指定座標のY軸位置の割合を取得する
     * @param activity Activity
     * @param contentPositionY Y軸位置
     * @param subtractStatusBar ステータスバーの高さを差し引くか否か
     */
    public static int getHeightPercent(Activity activity, final int contentPositionY, boolean subtractStatusBar) {
        // Returns 0 when there is no activity or no window manager.
        if (activity == null || activity.getWindowManager() == null) {
            return 0;
        }

        final Display display = activity.getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        final int statusBarHeight = subtractStatusBar ? AppUtils.getStatusBarHeight(activity) : 0;

        // Integer arithmetic truncates: y 1060, status bar 60 and height 2000 give 1000 * 100 /
        // 2000 = 50, and positions above the status bar give negative values.
        return (contentPositionY - statusBarHeight) * 100 / size.y;
    }

    /**
     * 画面の高さの半分に対する指定座標のY軸位置の割合を、100から引いた値を取得する
     * @param activity Activity
     * @param contentPositionY  Y軸位置
     */
    public static int getRemainingHeightPercent(Activity activity, final int contentPositionY) {
        if (activity == null || activity.getWindowManager() == null) {
            return 0;
        }

        // Here the status bar height is added to the position, not subtracted as in
        // getHeightPercent.
        final int statusBarHeight = AppUtils.getStatusBarHeight(activity);
        final Display display = activity.getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);

        // The divisor is half the display height. With status bar 60 and height 2000, y 440 gives
        // 100 - 500 * 100 / 1000 = 50, and y 1440 gives 100 - 150 = -50; the float quotient is cut
        // toward zero before the subtraction.
        return 100 - (int) ((contentPositionY + statusBarHeight) * 100 / (size.y / 2f));
    }

}
