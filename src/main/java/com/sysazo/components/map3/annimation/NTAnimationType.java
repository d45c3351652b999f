package com.sysazo.components.map3.annimation;

/**
 * What an animation moves. A newer animation replaces a running one of the same type on the
 * {@link AnimationController}.
 */
public enum NTAnimationType {
    NONE,
    MAP_LOCATION,
    MAP_ZOOM,
    MAP_TILT,
    MAP_POLAR,
    MAP_DIRECTION,
    NORMAL_CENTER_OFFSET,
    NORMAL_MAX_TILT,
    NORMAL_USERLOCATION,
    USER_USERLOCATION
}
