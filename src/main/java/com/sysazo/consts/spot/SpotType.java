/*
 * Enumerates spot kinds, each with a string code. getType never returns null: empty input and any
 * code without an exact match both resolve to SPOT. Callers therefore cannot tell an unknown code
 * apart from a real "spot" code.
 */
package com.sysazo.consts.spot;

import android.text.TextUtils;

public enum SpotType {

    BUS_STOP("busstop"),
    STATION("station"),
    SPOT("spot"),
    ADDRESS("address"),
    CURRENT("current"),
    PREFECTURE("prefecture"),
    SELECTED("selected"),
    USER_INFO("user_info");

    private final String type;

    SpotType(String type) {
        this.type = type;
    }

    public String get() {
        return this.type;
    }

    public static SpotType getType(String nameType) {
        if (TextUtils.isEmpty(nameType)) {
            return SPOT;
        }

        for (SpotType type : SpotType.values()) {
            if (type.type.equals(nameType)) {
                return type;
            }
        }
        return SPOT;
    }
}
