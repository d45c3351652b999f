package com.sysazo.consts.route;

import android.text.TextUtils;

/**
 * 歩行速度. The key is what settings store and the route search sends as walkSpeed.
 */
public enum RouteWalkSpeed {
    SLOW("slow");

    private final String speed;

    RouteWalkSpeed(String speed) {
        this.speed = speed;
    }

    /**
     * Null for a null or unknown key.
     */
    public static RouteWalkSpeed getSpeed(String speed) {
        for (RouteWalkSpeed walkSpeed : values()) {
            if (TextUtils.equals(walkSpeed.speed, speed)) {
                return walkSpeed;
            }
        }
        return null;
    }

    public String get() {
        return speed;
    }
}
