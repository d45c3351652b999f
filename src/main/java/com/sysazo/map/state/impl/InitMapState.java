package com.sysazo.map.state.impl;

import com.sysazo.map.MapContext;
import com.sysazo.map.state.MapStateManager;
import com.sysazo.map.state.MapStateType;

/**
 * The state the map starts in, before tracking the user's location begins.
 */
public class InitMapState extends AbstractMapState {

    public InitMapState(MapContext context, MapStateManager manager, MapStateType type) {
        super(context, manager, type);
    }
}
