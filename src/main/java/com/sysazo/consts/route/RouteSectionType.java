/*
 * Enumerates the kinds of route section, each tied to a string code. getType matches a code
 * exactly and returns null both for empty input and for a code that no constant carries.
 */
package com.sysazo.consts.route;

import android.text.TextUtils;

public enum RouteSectionType {

    START("start"),
    MOVE("move"),
    NODE("node"),
    GOAL("goal"),
    THROUGH("through");

    private final String type;

    RouteSectionType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    public static RouteSectionType getType(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        for (RouteSectionType value : RouteSectionType.values()) {
            if (value.type.equals(type)) {
                return value;
            }
        }
        return null;
    }
}
