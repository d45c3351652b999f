/*
 * Holds the map's state objects keyed by MapStateType and forwards lifecycle, camera, location,
 * gesture and setting events to whichever state is current. The constructor registers an
 * InitMapState and a TrackingMapState and starts in INIT_MAP without calling enter. changeState
 * asks the current state canLeave before switching, then enters the new state with the bundle. The
 * show* methods bypass the states and call the context's contents manager directly.
 */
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
     * Holds one state per type; registering a second state with the same type replaces the first.
     */
    private final HashMap<MapStateType, AbstractMapState> states;

    private AbstractMapState currentState;

    public MapStateManager(MapContext context) {

        this.context = context;
        this.states = new HashMap<>();
        registerStates();
        // INIT_MAP becomes current here without enter() being called on it.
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
    public void showCheckInMenu() {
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
        // toType must be registered, since a missing entry gives null and enter would then be
        // called on null.
        AbstractMapState toState = states.get(toType);

        // A refusing state stays current, and the new state's enter is not called.
        if (currentState != null && !currentState.canLeave()) {
            return false;
        }

        currentState = toState;
        toState.enter(bundle);
        return true;
    }

    public MapContext getContext() {
        return context;
    }

    public void startTracking() {
        // Re-enters the current state with a null bundle, then tries to switch to TRACKING_MAP. If
        // canLeave refuses, only the re-entry happens, because the boolean result is ignored.
        currentState.enter(null);
        changeState(MapStateType.TRACKING_MAP, null);
    }

    public void setCompassEnabled(boolean compassEnabled) {
        currentState.setCompassEnabled(compassEnabled);
    }

    public void onCopyrightChanged(Set<String> copyrights) {
        currentState.onCopyrightChanged(copyrights);
    }

    public void onCameraChanged(CameraPosition cameraPosition, boolean moving) {
        currentState.onCameraChanged(cameraPosition, moving);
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
        // Goes through setCompassEnabled, so the current state also receives the change.
        setCompassEnabled(false);
    }

    /**
     * Returns the current state's answer for whether it handled the press.
     */
    public boolean onLongPress(float x, float y) {
        return currentState.onLongPress(x, y);
    }

    public void onHeadingChanged(float heading) {
        currentState.onHeadingChanged(heading);
    }

    public void onSaveState() {
        currentState.onSaveState();
    }

    public void onDestroy() {
        currentState.onDestroy();
    }

    /**
     * As with onLongPress, the current state decides whether the tap counts as handled.
     */
    public boolean onSingleTap(float x, float y) {
        return currentState.onSingleTap(x, y);
    }

    public void onStart() {
        currentState.onStart();
    }

    public void onStop() {
        currentState.onStop();
    }

    public void onTrackingChanged(boolean tracking) {
        currentState.onTrackingChanged(tracking);
    }

    public void onLocationUpdate(NTGeoLocation geoLocation, long time, float accuracy, boolean isSuccess) {
        currentState.onLocationUpdate(geoLocation, time, accuracy, isSuccess);
    }

    public void setNorthUp(boolean northUp) {
        currentState.setNorthUp(northUp);
    }

    public void setTrackingMode(boolean tracking, boolean animated) {
        currentState.setTrackingMode(tracking, animated);
    }

    public void showCampaignDetail(String campaignCode) {
        context.getContentsManager().showCampaignDetail(campaignCode);
    }

    public void showCheckInBadge(boolean isAlreadyReply) {
        context.getContentsManager().showCheckInBadge(isAlreadyReply);
    }

    public void showCheckInEvent() {
        context.getContentsManager().showCheckInEvent();
    }

    public void showCheckInHistory() {
        context.getContentsManager().showCheckInHistory();
    }
}
