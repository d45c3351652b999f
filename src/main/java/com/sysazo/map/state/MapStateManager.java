package com.sysazo.map.state;

import android.content.res.Configuration;
import android.os.Bundle;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.type.CameraPosition;
import com.sysazo.map.MapContext;
import com.sysazo.map.state.impl.AbstractMapState;
import com.sysazo.map.state.impl.InitMapState;
import com.sysazo.map.state.impl.TrackingMapState;

import java.util.HashMap;
import java.util.Set;

/**
 * マップの各状態を遷移するためのManager.
 * <p>現在は、マップの初期化・位置同期の２種類の遷移動作のみ</p>
 */
public class MapStateManager implements MapState {

    private final MapContext context;

    /**
     * Holds one instance per MapStateType, keyed by getType(). Registering the same type again
     * replaces the earlier state.
     */
    private final HashMap<MapStateType, AbstractMapState> states;

    private AbstractMapState currentState;

    public MapStateManager(MapContext context) {

        this.context = context;
        this.states = new HashMap<>();
        registerStates();
        // Starts in INIT_MAP without calling enter on it.
        currentState = states.get(MapStateType.INIT_MAP);
    }

    private void registerState(AbstractMapState state) {
        states.put(state.getType(), state);
    }

    private void registerStates() {
        registerState(new InitMapState(context, this, MapStateType.INIT_MAP));
        registerState(new TrackingMapState(context, this, MapStateType.TRACKING_MAP));
    }

    /**
     * ナビゲーションの停止.
     */
    public void stopNavigation() {
        context.getContentsManager().showCheckInMenu();
    }

    /**
     * マップの状態を切り替えるメソッド.
     * <p>
     * 引数の状態名に該当する状態に変更する
     * </p>
     *
     * @param toType 切り替えたい状態名
     * @param bundle 状態遷移に使用するBundle
     */
    public boolean changeState(MapStateType toType, Bundle bundle) {
        AbstractMapState toState = states.get(toType);

        // The current state can veto the switch, in which case the target state is not entered.
        if (currentState != null && !currentState.canLeave()) {
            return false;
        }

        // Assigned before enter, so anything the new state triggers through this manager during
        // enter reaches the new state.
        currentState = toState;
        toState.enter(bundle);
        return true;
    }

    public MapContext getContext() {
        return context;
    }

    public void startTracking() {
        // Re-enters the current state with no bundle first. If that state then refuses to leave,
        // only the re-entry takes effect.
        currentState.enter(null);
        changeState(MapStateType.TRACKING_MAP, null);
    }

    public void setCompassEnabled(boolean compassEnabled) {
        // This and the calls below are forwarded to whichever state is current.
        currentState.setCompassEnabled(compassEnabled);
    }

    public void onFeaturesChanged(Set<String> changedFeatures) {
        currentState.onFeaturesChanged(changedFeatures);
    }

    public void onSpotSelected(CameraPosition mapCameraPosition, boolean replace) {
        currentState.onSpotSelected(mapCameraPosition, replace);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        currentState.onConfigurationChanged(newConfig);
    }

    public void onResume() {
        currentState.onResume();
    }

    public void resetMapState() {
        // Resets the contents, ends the weather mode, sets rotation back to 0 and turns the compass
        // off, whatever the current state is.
        context.getContentsManager().disableRainfallMenu();
        context.getMapPartsManager().setWeatherVisible(false);
        context.getMapManager().setMapRotation(0f, false);
        setCompassEnabled(false);
    }

    public boolean onTouchDown(float x, float y) {
        return currentState.onTouchDown(x, y);
    }

    public void onZoom(float zoomValue) {
        currentState.onZoom(zoomValue);
    }

    public void onSaveState() {
        currentState.onSaveState();
    }

    public void onDestroy() {
        currentState.onDestroy();
    }

    public boolean onTouchUp(float x, float y) {
        return currentState.onTouchUp(x, y);
    }

    public void onStart() {
        currentState.onStart();
    }

    public void onStop() {
        currentState.onStop();
    }

    public void setTrafficVisible(boolean visible) {
        currentState.setTrafficVisible(visible);
    }

    public void onLocationUpdate(NTGeoLocation geoLocation, long time, float bearing, boolean isVisibleGpsIcon) {
        currentState.onLocationUpdate(geoLocation, time, bearing, isVisibleGpsIcon);
    }

    public void setRotationEnabled(boolean enable) {
        currentState.setRotationEnabled(enable);
    }

    public void setMapMode(boolean azimuthMode, boolean animation) {
        currentState.setMapMode(azimuthMode, animation);
    }

    /**
     * This and the overlay and scroll calls go straight to the contents manager, not through the
     * current state.
     */
    public void setMapTitle(String title) {
        context.getContentsManager().showCampaignDetail(title);
    }

    public void setScrollEnabled(boolean enabled) {
        context.getContentsManager().showCheckInBadge(enabled);
    }

    public void hideOverlay() {
        context.getContentsManager().showCheckInEvent();
    }

    public void showOverlay() {
        context.getContentsManager().showCheckInHistory();
    }
}
