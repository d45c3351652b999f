/*
 * Maps the shape type strings "local" and "express" to their constants.
 */
package com.sysazo.net.entity.railroad;

import android.text.TextUtils;

/**
 * 路線形状の種別.
 */
public enum BusRouteShapeType {
    /** 各停 */
    LOCAL("local"),
    /** 快速 */
    EXPRESS("express");

    private final String value;

    BusRouteShapeType(String value) {
        this.value = value;
    }

    /**
     * 種別文字列から種別を取得. An unknown value gives null.
     */
    public static BusRouteShapeType getType(String value) {
        // TextUtils.equals is null-safe, so a null value matches no constant and gives null
        // instead of throwing. The match is exact: "express" gives EXPRESS, but "Express" gives
        // null.
        for (BusRouteShapeType type : values()) {
            if (TextUtils.equals(type.value, value)) {
                return type;
            }
        }
        return null;
    }
}
