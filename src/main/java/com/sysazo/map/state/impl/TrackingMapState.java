package com.sysazo.map.state.impl;

import android.os.Bundle;

import com.sysazo.map.MapContext;
import com.sysazo.map.state.MapStateManager;
import com.sysazo.map.state.MapStateType;

/**
 * The map follows the user's location: entering it switches tracking on.
 */
public class TrackingMapState extends AbstractMapState {

    public TrackingMapState(MapContext context, MapStateManager manager, MapStateType type) {
        super(context, manager, type);
    }

    @Override
    public void enter(Bundle bundle) {
        setTrackingMode(true, false);
    }
}
