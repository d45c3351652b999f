/*
 * Maps the entrance keys front, rear and none to string resources. getEnum looks types up by key
 * through toString, and NONE carries -1 for no label.
 */
package com.sysazo.net.entity.timetable;

import android.text.TextUtils;

import com.sysazo.local.bus.au.gl.R;

public enum EntranceType {
    FRONT("front", R.string.entrance_front),
    REAR("rear", R.string.entrance_rear),
    NONE("none", -1);

    private String string;
    private int resId;

    EntranceType(String string, int resId) {
        this.string = string;
        this.resId = resId;
    }

    /**
     * Matches exactly and case-sensitively against each key; a null or unknown string yields NONE
     * rather than null.
     */
    static public EntranceType getEnum(String string) {
        for (EntranceType type : values()) {
            if (TextUtils.equals(string, type.toString())) {
                return type;
            }
        }
        return EntranceType.NONE;
    }

    public int getStringResId() {
        return resId;
    }

    @Override
    public String toString() {
        return string;
    }
}
