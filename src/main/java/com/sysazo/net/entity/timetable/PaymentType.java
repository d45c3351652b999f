/*
 * Maps a payment-timing text from the server to a constant that also carries a string resource id
 * for display.
 */
package com.sysazo.net.entity.timetable;

import android.text.TextUtils;

import com.sysazo.local.bus.au.gl.R;

public enum PaymentType {
    BEFORE("before", R.string.payment_before),
    AFTER("after", R.string.payment_after),
    /**
     * NONE carries -1 in place of a resource id, so callers of getStringResId must check for it
     * before resolving.
     */
    NONE("none", -1),
    ;

    private String string;
    private int resId;

    PaymentType(String string, int resId) {
        this.string = string;
        this.resId = resId;
    }

    /**
     * Null or unmatched text returns NONE instead of throwing.
     */
    public static PaymentType getEnum(String string) {
        for (PaymentType type : values()) {
            if (TextUtils.equals(type.string, string)) {
                return type;
            }
        }
        return NONE;
    }

    public int getStringResId() {
        return resId;
    }

    @Override
    public String toString() {
        // Returns the wire text, so getEnum(type.toString()) gives the same type back.
        return string;
    }
}
