package com.sysazo.map.state.impl;

import android.content.res.Configuration;
import android.os.Bundle;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.type.CameraPosition;
import com.sysazo.map.MapContext;
import com.sysazo.map.manager.MapViewManager;
import com.sysazo.map.state.MapStateManager;
import com.sysazo.map.state.MapStateType;

import java.util.Set;

/**
 * One state of the map screen. MapStateManager hands every map event to the current state; this
 * base does what all states do: a tap or a long press on the map is passed to the screen with the
 * place under the finger, camera and copyright changes update the on-map parts, location fixes
 * move the user's marker, and the current-location button and the compass switch tracking and
 * rotation.
 */
public abstract class AbstractMapState {

    protected final MapContext context;
    protected final MapStateManager manager;
    private final MapStateType type;

    /** Last heading from the compass, handed on with each location fix. */
    protected float heading = -2.1474836E9f;

    protected boolean compassEnabled;

    public AbstractMapState(MapContext context, MapStateManager manager, MapStateType type) {
        this.context = context;
        this.manager = manager;
        this.type = type;
    }

    public MapStateType getType() {
        return type;
    }

    public boolean canLeave() {
        return true;
    }

    public void enter(Bundle bundle) {
    }

    public void setCompassEnabled(boolean compassEnabled) {
        this.compassEnabled = compassEnabled;
    }

    /** The map's copyright texts changed. */
    public void onCopyrightChanged(Set<String> copyrights) {
        context.getMapPartsManager().setCopyright(copyrights);
    }

    /** The camera changed: the compass and the scale bar follow it. */
    public void onCameraChanged(CameraPosition cameraPosition, boolean moving) {
        context.getMapPartsManager().refreshLayout();
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onResume() {
    }

    /** A long press: the screen is told the place under the finger. */
    public boolean onLongPress(float x, float y) {
        NTGeoLocation location = context.getMapManager().getLocationAt(x, y);
        context.getContentsManager().notifyLongPress(location);
        return true;
    }

    /** A compass sample (degrees). */
    public void onHeadingChanged(float heading) {
        this.heading = heading;
    }

    public void onSaveState() {
    }

    public void onDestroy() {
    }

    /** A tap on the map away from any spot: the screen is told the place tapped. */
    public boolean onSingleTap(float x, float y) {
        NTGeoLocation location = context.getMapManager().getLocationAt(x, y);
        context.getContentsManager().notifySingleTap(location);
        return true;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /** Tracking switched on (true) or off: the current-location button shows it. */
    public void onTrackingChanged(boolean tracking) {
        context.getMapPartsManager().setScrollStatus(!tracking);
    }

    /** A location fix: the user's marker moves to it. */
    public void onLocationUpdate(NTGeoLocation geoLocation, long time, float accuracy, boolean isSuccess) {
        context.getMyLocationManager().onLocationChanged(geoLocation, time, heading, isSuccess, accuracy);
    }

    /** The compass was tapped: the map turns north up. */
    public void setNorthUp(boolean northUp) {
        if (northUp) {
            context.getMapManager().setMapRotation(0.0f, true);
        }
    }

    /** Follows the user's location (true) or stops following. */
    public void setTrackingMode(boolean tracking, boolean animated) {
        MapViewManager mapManager = context.getMapManager();
        mapManager.setTrackingMode(tracking, animated);
    }
}
