/*
 * Wraps the MapController supplied at construction and forwards camera, tracking, overlay,
 * weather, traffic and listener calls to it. Camera-moving methods follow one sequence: take the
 * controller lock, call prepareUpdate to stop any running animation and reset the view state,
 * adjust the tracking mode where the request conflicts with it, issue the move, then release the
 * lock. Most getters, listener setters and overlay setters forward directly without locking. The
 * nested interfaces define the callback types passed to the controller, such as animation
 * progress, camera, touch, snapshot and data notifications.
 */
package com.sysazo.components.map3;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.google.gson.JsonObject;
import com.sysazo.components.common.location.NTCoordinateRegion;
import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.annimation.NTAnimationOption;
import com.sysazo.components.map3.annimation.NTAnimationType;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.f.m.marker.LocationMarker;
import com.sysazo.components.map3.render.layer.figure.NTAbstractFigure;
import com.sysazo.components.map3.render.layer.marker.DraggableMarker;
import com.sysazo.components.map3.render.layer.marker.MarkerListener;
import com.sysazo.components.map3.render.layer.route.NTAbstractRoute;
import com.sysazo.components.map3.render.manager.administrativepolygon.NTAdministrativePolygonData;
import com.sysazo.components.map3.render.manager.annotation.NTAnnotationData;
import com.sysazo.components.map3.render.manager.busroute.NTBusRouteCondition;
import com.sysazo.components.map3.render.manager.busroute.NTBusRouteData;
import com.sysazo.components.map3.render.manager.busroute.NTBusRouteLineInfo;
import com.sysazo.components.map3.render.manager.crowdinfo.NTCrowdInfoCondition;
import com.sysazo.components.map3.render.manager.definedregulation.NTDefinedRegulationData;
import com.sysazo.components.map3.render.manager.geojsonfigure.NTGeoJsonFigureCondition;
import com.sysazo.components.map3.render.manager.geojsonfigure.NTGeoJsonFigureErrorType;
import com.sysazo.components.map3.render.manager.geojsonfigure.NTGeoJsonFigureLineInfo;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringCondition;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.components.map3.render.manager.rainfall.NTRainfallCondition;
import com.sysazo.components.map3.render.manager.roadregulation.NTRoadRegulationData;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficCongestionData;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficInfoCondition;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficRegulationData;
import com.sysazo.components.map3.render.manager.trainroute.NTTrainRouteData;
import com.sysazo.components.map3.render.manager.trainroute.NTTrainRouteLineInfo;
import com.sysazo.components.map3.render.manager.typhoon.NTTyphoonCondition;
import com.sysazo.components.map3.render.mapIcon.NTMapSpot;
import com.sysazo.components.map3.render.mapIcon.NTTrafficSpot;
import com.sysazo.components.map3.type.CameraPosition;
import com.sysazo.components.map3.type.CameraRegionOptions;
import com.sysazo.components.map3.type.GeoConstants;
import com.sysazo.components.map3.type.MapProjection;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MapControl {

    @Deprecated
    public interface MapSpotListener {
        void onMapSpot(NTMapSpot spot);
    }

    @Deprecated
    public interface TrafficSpotListener {
        @Deprecated
        void onTrafficSpot(NTTrafficSpot spot);
    }

    public interface TextListener {
        void onText(String text);
    }

    /**
     * The controller every method here delegates to; it is fixed at construction and can never be
     * null, because the constructor rejects null.
     */
    private final MapController core;

    public MapControl(MapController core) {
        // Fails fast with a message-less RuntimeException, so no later call can reach a null
        // controller.
        if (core == null) {
            throw new RuntimeException();
        }
        this.core = core;
    }

    /**
     * 地図を移動します。
     * アニメーションオプションで動きのアニメーションが選べます。
     *
     * @param camera          カメラの状態クラス
     * @param animationOption アニメーションの指定
     * @param callback        アニメーションのコールバック
     */
    public void animateCamera(CameraPosition camera, NTAnimationOption animationOption, final MapCallback callback) {
        // The lock is held across the whole sequence, so the tracking change and the animation
        // request happen in one locked section. prepareUpdate locks again inside it, so this path
        // relies on lockMap accepting nested acquisition.
        core.lockMap();
        // Any running animation is stopped and the view state reset before the new camera is
        // applied.
        prepareUpdate();

        // 指定内容に応じてトラッキングモードを解除する
        NTMapDataType.NTTrackingMode currentTrackingMode = core.getTrackingMode();
        // Tracking is changed only while it is active; with NONE the camera is applied as given.
        if (currentTrackingMode != NTMapDataType.NTTrackingMode.NONE) {
            // A location takes precedence over a heading, and a heading equal to Float.MIN_VALUE
            // counts as not given. For example, with tracking active: a location set gives NONE;
            // location null and heading 90 gives FOLLOW; location null and heading MIN_VALUE
            // leaves the mode unchanged.
            if (camera.getLocation() != null) {
                // 位置指定がある場合はトラッキングモードを解除する
                core.setTrackingMode(NTMapDataType.NTTrackingMode.NONE, false);
            } else if (camera.getHeading() != Float.MIN_VALUE) {
                // 向き指定がある場合は位置の追従のみにする
                core.setTrackingMode(NTMapDataType.NTTrackingMode.FOLLOW, false);
            }
        }

        // The tracking switches above pass animated = false, so the camera animation requested
        // here carries the visible motion.
        core.animateCameraState(camera, animationOption, callback);
        core.unlockMap();
    }

    /**
     * 画面上の位置から地点を取得
     *
     * @param x 画面座標
     * @param y 画面座標
     * @return 地点情報
     */
    public NTGeoLocation getLocationFromScreen(float x, float y) {
        // Converts screen coordinates to a geographic location through the controller;
        // toScreenPoint does the reverse.
        return core.toWorldLocation(x, y);
    }

    /**
     * 地点から画面上の位置を取得
     *
     * @param location 地点
     * @return 画面座標
     */
    public PointF toScreenPoint(NTGeoLocation location) {
        return core.toScreenPoint(location);
    }

    /**
     * 画面情報を指定レベルでアニメーションします。
     *
     * @param z        レベル
     * @param animated スムーズ移動切替
     */
    public void setZoom(float z, boolean animated) {
        // Same as animateZoom with no callback.
        animateZoom(z, animated, null);
    }

    /**
     * 画面情報をアニメーションします。
     *
     * @param z        レベル
     * @param animated スムーズ移動切替
     * @param callback アニメーションコールバック
     */
    public void animateZoom(float z, boolean animated, final MapCallback callback) {
        // Zooming keeps the current tracking mode, unlike the location and region moves.
        core.lockMap();
        prepareUpdate();
        core.zoomToLevel(z, animated, callback);
        core.unlockMap();
    }

    /**
     * 指定地点に移動します。
     *
     * @param location 地点
     * @param animated スムーズ移動切替
     */
    public void moveTo(NTGeoLocation location, boolean animated) {
        // Shorthand for animateToLocation with no completion callback.
        animateToLocation(location, animated, null);
    }

    /**
     * 指定地点に移動します。
     *
     * @param location 地点
     * @param animated スムーズ移動切替
     * @param callback アニメーションコールバック
     */
    public void animateToLocation(NTGeoLocation location, boolean animated, final MapCallback callback) {
        core.lockMap();
        prepareUpdate();
        // Tracking is switched to NONE on every call, whatever the current mode, before the move
        // is issued.
        core.setTrackingMode(NTMapDataType.NTTrackingMode.NONE, false);
        core.moveToLocation(location, animated, callback);
        core.unlockMap();
    }

    /**
     * 指定領域に移動します。
     *
     * @param region   領域
     * @param animated アニメーション
     */
    public void animateToRegion(NTCoordinateRegion region, CameraRegionOptions options, boolean animated, MapCallback callback) {
        core.lockMap();
        prepareUpdate();
        // As with a location move, tracking is always set to NONE. options is passed to
        // moveToRegion unchanged.
        core.setTrackingMode(NTMapDataType.NTTrackingMode.NONE, false);
        core.moveToRegion(region, options, animated, callback);
        core.unlockMap();
    }

    /**
     * 回転情報をアニメーションします。
     *
     * @param angle    角度
     * @param animated アニメーション
     * @param callback コールバック
     */
    public void animateRotate(float angle, boolean animated, MapCallback callback) {
        core.lockMap();
        prepareUpdate();
        // Rotating switches any active tracking mode to FOLLOW. If the mode is NONE it stays NONE,
        // and if it is already FOLLOW it stays FOLLOW.
        if (core.getTrackingMode() != NTMapDataType.NTTrackingMode.NONE) {
            core.setTrackingMode(NTMapDataType.NTTrackingMode.FOLLOW, false);
        }
        core.setHeadingTo(angle, null, animated, callback);
        core.unlockMap();
    }

    /**
     * 現在の表示情報に変更があるか
     *
     * @return true アニメーション中・タッチ中
     * false アニメーション無し、タッチ無し
     */
    public boolean isMoving() {
        core.lockMap();
        // Both flags are read inside one locked section, so the result reflects a single
        // controller state: true if either an animation or a touch is in progress.
        boolean isUpdating = core.isAnimating() || core.isMapTouched();
        core.unlockMap();

        return isUpdating;
    }

    /**
     * アニメーションを停止し、表示状態をリセットします。
     */
    public void prepareUpdate() {
        // Takes the lock itself, so it can be called on its own. Camera methods in this class call
        // it while already holding the lock.
        core.lockMap();
        core.stopAnimation();
        core.resetViewState();
        core.unlockMap();
    }

    /**
     * ズーム値を取得
     *
     * @return レベル
     */
    public float getZoom() {
        // Read without the lock, so during an animation it returns whatever level the controller
        // holds at that moment. The same holds for tilt, position and heading below.
        return core.getZoomLevel();
    }

    /**
     * 傾きを返します
     *
     * @return 傾き
     */
    public float getTilt() {
        return core.getTilt();
    }

    public NTGeoLocation getPosition() {
        return core.getCenterLocation();
    }

    /**
     * Returns the map's heading.
     */
    public float getHeading() {
        return core.getHeading();
    }

    /**
     * コピーライト情報の変化を通知するリスナを設定します
     *
     * @param listener 変更リスナ
     */
    public void setCopyrightListener(LayerSetListener listener) {
        core.setCopyrightListener(listener);
    }

    /**
     * コピーライト情報一覧を返します。
     */
    public Set<String> getCopyrightTexts() {
        return core.getCopyrightTexts();
    }

    /**
     * 表示領域のロケーション情報を返します。
     */
    public MapProjection getProjection() {
        // The controller's map scale object is what is returned as the projection.
        return core.getMapScale();
    }

    /**
     * カメラの状態の変化を通知するリスナを設定します。
     *
     * @param listener カメラの状態の変化を通知するリスナ
     */
    public void setCameraListener(CameraListener listener) {
        // Registered with the controller as its map state listener.
        core.setMapStateListener(listener);
    }

    /**
     * トラッキングモードのリスナ
     *
     * @param listener リスナ
     */
    public void setTrackingModeListener(TrackingModeListener listener) {
        core.setTrackingModeListener(listener);
    }

    /**
     * トラッキングモードをセットします。
     *
     * @param mode     NTTrackingMode
     * @param animated アニメーションの切替
     */
    public void setTrackingMode(NTMapDataType.NTTrackingMode mode, boolean animated) {
        core.lockMap();
        // Applied under the lock, but unlike the camera methods it does not call prepareUpdate, so
        // a running animation is not stopped.
        core.setTrackingMode(mode, animated);
        core.unlockMap();
    }

    /**
     * 現在のトラッキングモードを取得します。
     */
    public NTMapDataType.NTTrackingMode getTrackingMode() {
        return core.getTrackingMode();
    }

    /**
     * センター位置の変化を通知するリスナを設定します。
     *
     * @param listener
     */
    public void setCenterOffsetListener(OffsetListener listener) {
        // Registered as the map view's center offset listener. It receives offset values through
        // onOffset.
        core.setCenterOffsetListener(listener);
    }

    /**
     * タッチ操作のリスナを設定します。
     *
     * @param listener
     */
    public void setTouchListener(TouchListener listener) {
        core.setMapTouchListener(listener);
    }

    /**
     * センター位置指定を行います。
     *
     * @param x X座標
     * @param y Y座標
     */
    public void setCenterOffset(int x, int y) {
        core.lockMap();
        // The default animation type is set to NORMAL_CENTER_OFFSET before the offset change. This
        // makes the call equivalent to animateToOffset(x, y, false, null).
        core.setDefaultAnimationType(NTAnimationType.NORMAL_CENTER_OFFSET);
        core.setCenterOffset(x, y, false, null);
        core.unlockMap();
    }

    /**
     * オフセット位置に移動します。
     *
     * @param x        X座標
     * @param y        Y座標
     * @param animated アニメーションを行うか否か
     */
    public void moveToOffset(int x, int y, boolean animated) {
        animateToOffset(x, y, animated, null);
    }

    /**
     * オフセット位置に移動します。
     *
     * @param x        X座標
     * @param y        Y座標
     * @param animated アニメーションを行うか否か
     * @param listener アニメーションの完了内容を通知するリスナー
     */
    public void animateToOffset(int x, int y, boolean animated, MapCallback listener) {
        core.lockMap();
        core.setDefaultAnimationType(NTAnimationType.NORMAL_CENTER_OFFSET);
        // listener may be null, as moveToOffset passes it.
        core.setCenterOffset(x, y, animated, listener);
        core.unlockMap();
    }

    /**
     * センター位置指定を行います。
     *
     * @param x X座標
     * @param y Y座標
     */
    public void setScaleOffset(float x, float y) {
        // Forwards the float scale offset without locking, unlike the integer center offset
        // methods.
        core.setScaleOffsetXY(x, y);
    }

    /**
     * スケールのビジビリティを指定します。
     *
     * @param isVisible
     */
    public void setScaleVisible(boolean isVisible) {
        core.setScaleVisible(isVisible);
    }

    /**
     * コンテンツレイヤを設定します。
     *
     * @param marker コンテンツレイヤ
     */
    public void setCursorMarker(LocationMarker marker) {
        // Registers the given marker as the cursor marker.
        core.setCursorMarker(marker);
    }

    /**
     * マップスポットレタリングの表示条件を設定します。
     *
     * @param condition 設定クラス
     */
    public void setMapSpotLetteringCondition(NTMapSpotLetteringCondition condition) {
        core.setMapSpotLetteringCondition(condition);
    }

    /**
     * パレットの変更操作をします。
     * スタイルタイプと昼夜タイプの変更が同時に可能です。
     *
     * @param paletteType 変更するスタイルタイプ
     * @param dayNight    昼夜タイプ
     */
    public void setPalette(NTMapDataType.NTPaletteType paletteType, NTMapDataType.NTDayNightMode dayNight) {
        // Style and day/night mode are changed in one controller call rather than two.
        core.setPaletteAndDayNight(paletteType, dayNight);
    }

    /**
     * 表示するマップモードを変更します。
     * {@link NTMapDataType.NTMapMode}
     *
     * @param newMapMode 新しく変更を行うマップモード
     */
    public void setMapMode(NTMapDataType.NTMapMode newMapMode) {
        core.setMapMode(newMapMode);
    }

    /**
     * 指定座標の周辺のスポットを取得します
     *
     * @param x
     * @param y
     * @param aroundMeter
     */
    public List<NTMapSpotData> getMapSpots(float x, float y, float aroundMeter) {
        // Returns the controller's list of spots around (x, y) within aroundMeter.
        return core.getAroundMapSpots(x, y, aroundMeter);
    }

    /**
     * 交通情報のON/OFFです。
     *
     * @param clickable 設定ON/OFF
     */
    public void setTrafficCongestionClickable(boolean clickable) {
        core.setTrafficCongestionClickable(clickable);
    }

    /**
     * 交通情報の状態を設定します。
     *
     * @param condition 設定クラス
     */
    public void setTrafficInfoCondition(NTTrafficInfoCondition condition) {
        core.setTrafficInfoCondition(condition);
    }

    /**
     * リスナを設定します。
     *
     * @param callback リスナクラス
     */
    public void setReadyListener(ReadyListener callback) {
        // The listener is handed to the controller's typhoon callback setter.
        core.setTyphoonCallback(callback);
    }

    /**
     * 地図に図形を追加します。
     *
     * @param l 図形
     */
    public void addFigure(NTAbstractFigure l) {
        core.addFigure(l);
    }

    /**
     * 台風の描画条件を設定します。
     *
     * @param condition 条件
     */
    public void setTyphoonCondition(NTTyphoonCondition condition) {
        core.setTyphoonCondition(condition);
    }

    /**
     * 地図にマーカーを設定します。
     *
     * @param m マーカー
     */
    public void addMarker(DraggableMarker m) {
        core.addMarker(m);
    }

    /**
     * マーカーのリスナの登録を行います。
     *
     * @param l リスナ
     */
    public void setMarkerListener(MarkerListener l) {
        // Registering a marker listener goes through addMarkerListener.
        core.addMarkerListener(l);
    }

    /**
     * 地図からマーカーを削除します。
     *
     * @param m マーカー
     */
    public void removeMarker(DraggableMarker m) {
        core.removeMarker(m);
    }

    /**
     * 地図にルートを追加します。
     *
     * @param m ルート
     */
    public void addRoute(NTAbstractRoute m) {
        core.addRoute(m);
    }

    /**
     * 地図からルートを削除します。
     *
     * @param m ルート
     */
    public void removeRoute(NTAbstractRoute m) {
        core.removeRoute(m);
    }

    public void updateUserLocation(GeoConstants userLocation, boolean animated) {
        // User location updates run under the lock but skip prepareUpdate, so, unlike camera
        // moves, they do not stop a running animation.
        this.core.lockMap();
        this.core.updateUserLocation(userLocation, animated);
        this.core.unlockMap();
    }

    public void setTrackingLevel(int Lv) {
        // Forwarded without locking.
        this.core.setTrackingLevel(Lv);
    }

    public void setMinZoomLevel(int index) {
        this.core.lockMap();
        // Any running animation is stopped before the minimum zoom bound changes.
        prepareUpdate();
        this.core.setMinZoomLevel(index);
        this.core.unlockMap();
    }

    public void setMaxZoomLevel(int index) {
        this.core.lockMap();
        // Same sequence as setMinZoomLevel, applied to the upper bound.
        prepareUpdate();
        this.core.setMaxZoomLevel(index);
        this.core.unlockMap();
    }

    public void clearMapSpotCondition() {
        this.core.clearMapSpotCondition();
    }

    /**
     * 表示中の地図のBitmapを受け取るリスナの登録を行います。
     *
     * @param l リスナ
     */
    public void takeSnapshot(SnapshotListener l) {
        // The bitmap is delivered through SnapshotListener.onSnapshot rather than returned.
        core.requestSnapshot(l);
    }

    public void startTrafficInfoUpdates() {
        core.startTrafficInfoUpdates();
    }

    public void refreshTyphoon() {
        core.refreshTyphoon();
    }

    public void refreshMapSpotLettering() {
        core.refreshMapSpotLettering();
    }

    /**
     * 雨雲の表示条件を設定します。
     * @param condition 設定条件クラス
     */
    public void setRainfallCondition(NTRainfallCondition condition) {
        core.setRainfallCondition(condition);
    }

    /**
     * 雨雲の時間帯を設定します。
     * @param time 時間帯のデータ
     */
    public void setRainfallTime(NTMapDataType.NTRainfallTime time) {
        // Forwarded to the controller's draw-time setter for rainfall.
        core.setDrawRainfallTime(time);
    }

    /**
     * 雨雲の日時を設定します。
     * @param date 日時
     */
    public void setRainfallConvertDate(Date date) {
        core.setRainfallConvertDate(date);
    }

    public void setCrowdInfoCondition(NTCrowdInfoCondition condition) {
        core.setCrowdInfoCondition(condition);
    }

    public void setDateListener(DateListener listener) {
        core.setDateListener(listener);
    }

    public void setDate(Date date) {
        core.setDate(date);
    }

    public Map<String, NTGeoRect> getTyphoonForecastRegions(NTMapDataType.NTTyphoonForecastType type) {
        // Returns the controller's map of string keys to bounding rectangles for the given
        // forecast type.
        return core.getTyphoonBoundingRects(type);
    }

    public void setBusRouteLineProvider(BusRouteLineProvider provider) {
        // The provider is registered through the controller's bus route callback setter.
        core.setBusRouteCallback(provider);
    }

    public void setBusRouteCondition(NTBusRouteCondition condition) {
        core.setBusRouteCondition(condition);
    }

    /**
     * The size of the map's view in pixels.
     */
    public void setViewSize(int width, int height) {
        core.lockMap();
        // View size changes are applied under the lock.
        core.setViewSize(width, height);
        core.unlockMap();
    }

    public interface ReadyListener {
        void onReady();
    }

    public interface LayerListener {
        void onLayers(LinkedHashSet<String> layers);
    }

    /**
     * Type accepted by setTrackingModeListener.
     */
    public interface TrackingModeListener {
        void onTrackingMode(NTMapDataType.NTTrackingMode trackingMode);
    }

    /**
     * コピーライト情報の変化通知リスナ
     */
    public interface LayerSetListener {
        /**
         * コピーライト情報の変化を通知します。
         *
         * @param copyrightInfo
         */
        void onCopyrightChange(Set<String> copyrightInfo);
    }

    /**
     * カメラの状態が変化したことを通知します。
     */
    public interface CameraListener {
        /**
         * Receives camera states once registered through setCameraListener.
         */
        void onCamera(CameraPosition cameraState);
    }

    /**
     * Animation progress callback. Methods in this class pass null when the caller gives none, as
     * setZoom, moveTo and moveToOffset do.
     */
    public interface MapCallback {
        void onStart();

        void onStop();

        void onCancel();
    }

    /**
     * Receives the rendered map image requested through takeSnapshot.
     */
    public interface SnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }

    public interface PaletteListener {
        /**
         * パレットの変化を通知します。
         */
        void onPaletteChange(NTMapDataType.NTDayNightMode dayNight, NTMapDataType.NTPaletteType paletteType);
    }

    /**
     * Type accepted by setCenterOffsetListener.
     */
    public interface OffsetListener {
        void onOffset(int x, int y);
    }

    /**
     * Type accepted by setTouchListener.
     */
    public interface TouchListener {
        public boolean onTapAt(float x, float y);

        public boolean onLongPressAt(float x, float y);

        public boolean isTapEnabled();

        public boolean isLongPressEnabled();
    }

    @Deprecated
    public interface MessageListener {
        @Deprecated
        void onMessage(String mesageText);
    }

    /**
     * GeoJsonの図形を表示するときのコールバックです。
     */
    public interface GeoJsonFigureListener {

        /**
         * @param rect       領域
         * @param properties 属性情報
         */
        void onRegionDrawn(NTGeoJsonFigureCondition condition, NTGeoRect rect, JsonObject properties);

        void onFigureLoad(NTGeoJsonFigureCondition condition);

        /**
         * エラーの種類については、{@link NTGeoJsonFigureErrorType}を確認してください。
         *
         * @param errorType エラーの種類
         */
        void onError(NTGeoJsonFigureCondition condition, NTGeoJsonFigureErrorType errorType);

        /**
         * 座標データを描画用のライン情報に変換します。
         *
         * @param points     座標
         * @param properties 属性情報
         * @return 描画用ライン情報
         */
        List<NTGeoJsonFigureLineInfo> createLineInfo(NTGeoJsonFigureCondition condition, List<NTGeoLocation> points, JsonObject properties);

        List<NTGeoJsonFigureLineInfo> createMultiLineInfo(NTGeoJsonFigureCondition condition, List<List<NTGeoLocation>> points, JsonObject properties);
    }

    /**
     * GeoJsonのクリックを通知するコールバックです。
     */
    public interface GeoJsonClickListener {
        /**
         * @param properties クリックされた図形の属性情報です。
         * @param position   クリックされた座標です。
         */
        void onGeoJsonClick(JsonObject properties, NTGeoLocation position);
    }

    /**
     * GeoJsonの図形のクリックを通知するコールバックです。
     */
    public interface GeoJsonFigureClickListener {
        void onGeoJsonFigureClick(NTGeoJsonFigureCondition condition, JsonObject properties, NTGeoLocation position);
    }

    /**
     * エリア情報の取得リスナです。
     */
    public interface RegionListener {

        /**
         * @param regionId エリアID
         * @param rect     エリアの矩形
         */
        void onRegion(String regionId, NTGeoRect rect);
    }

    /**
     * 交通情報リスナです。
     */
    public interface TrafficListener {
        void onCongestion(NTTrafficCongestionData data, NTGeoLocation point);

        void onRegulation(NTTrafficRegulationData data);
    }

    public interface RoadRegulationListener {

        /**
         * 道路交通規制情報を通知します。
         */
        void onRoadRegulation(NTRoadRegulationData data);
    }

    /**
     * 交通規制情報の通知を扱うリスナです。
     */
    public interface DefinedRegulationListener {

        void onDefinedRegulation(NTGeoLocation point, NTDefinedRegulationData definedRegulationData);
    }

    public interface TrainRouteListener {

        /**
         * 鉄道路線を表示するためのライン情報を提供します。
         */
        NTTrainRouteLineInfo createLineInfo(NTTrainRouteData data);
    }

    /**
     * Returns line info for each bus route data item; registered through setBusRouteLineProvider.
     */
    public interface BusRouteLineProvider {

        NTBusRouteLineInfo provide(NTBusRouteData routeData);
    }

    public interface BusRouteDataListener {

        public void onBusRouteData(NTBusRouteData data);
    }

    /**
     * 行政界データ取得のコールバックです。
     */
    public interface AdministrativePolygonListener {
        void onPolygon(String id, NTAdministrativePolygonData polygon);
    }

    public interface AnnotationListener {
        void onAnnotation(NTAnnotationData data);
    }

    public interface TrainRouteDataListener {

        public void onTrainRouteData(NTTrainRouteData trainData);
    }

    public interface FloorDataListener {

        /**
         * @param floors 現在読み込んだマップの全フロア情報
         */
        public void onFloorData(NTFloorData[] floors);
    }

    public interface MapSpotLetteringListener {

        /**
         * マップスポットレタリングのクリック時に{@link NTMapSpotData}を扱うリスナです。
         *
         * @param data MapSpotLetteringの情報
         */
        void onMapSpotLetteringClick(NTMapSpotData data);

        /**
         * グルーピングされたマップスポットレタリングのクリック時に呼ばれます。
         *
         * @param dataList MapSpotLetteringの一覧
         */
        void onGroupedMapSpotLetteringClick(List<NTMapSpotData> dataList, NTCoordinateRegion region);
    }

    /**
     * Type accepted by setDateListener.
     */
    public interface DateListener {
        void onDate(Date date);
    }

    public interface DateChangeListener {
        void onDateChange(Date date);
    }

}
