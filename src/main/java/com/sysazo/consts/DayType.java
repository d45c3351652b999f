/*
 * Calendar day types for timetables. Each has a display string resource and a lowercase key, and
 * getDayType turns a key back into its constant.
 */
package com.sysazo.consts;

import android.text.TextUtils;

import com.sysazo.local.bus.au.gl.R;

/**
 * カレンダータイプ
 */
public enum DayType {

    WEEKDAY(R.string.weekday, "weekday"),
    SATURDAY(R.string.saturday, "saturday"),
    HOLIDAY(R.string.holiday, "holiday");

    private int resId;
    private String string;

    private DayType(int resId, String string) {
        this.resId = resId;
        this.string = string;
    }

    /**
     * Scans the constants in declaration order. A null or unknown key such as "sunday" returns
     * null, so callers must check.
     */
    public static DayType getDayType(String dayTypeString) {
        for (DayType type : DayType.values()) {
            if (TextUtils.equals(type.string, dayTypeString)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Returns the key, so concatenation gives "weekday" rather than "WEEKDAY".
     */
    @Override
    public String toString() {
        return string;
    }

    public int getResId() {
        return resId;
    }

}
