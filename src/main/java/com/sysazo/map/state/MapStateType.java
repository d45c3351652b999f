package com.sysazo.map.state;

/**
 * The states MapStateManager switches between.
 */
public enum MapStateType {
    INIT_MAP,
    TRACKING_MAP
}
