/*
 * Lists route kinds for weather guidance with fixed int codes 0 to 3, and converts a code back to
 * its constant.
 */
package com.sysazo.components.routesearch.guidance;

/**
 * 天気を取得するルートの種類
 */
public enum NTWeatherGuidanceType {

    NONE(0),
    CAR(1),
    BIKE(2),
    BICYCLE(3),
    ;

    private final int mValue;

    NTWeatherGuidanceType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Overloads the enum's built-in valueOf(String) with an int lookup. Any code outside 0 to 3,
     * such as -1 or 4, yields NONE instead of an exception.
     */
    public static NTWeatherGuidanceType valueOf(int value) {
        for (NTWeatherGuidanceType type : values()) {
            if (value == type.mValue) {
                return type;
            }
        }
        return NONE;
    }
}
