/*
 * Sort orders for direct timetables. Each has a stored key and a label string resource. Both
 * lookups fall back to EARLY_DEPARTURE_TIME, so a value is always returned.
 */
package com.sysazo.consts.directtimetable;

import android.content.Context;
import android.text.TextUtils;

import com.sysazo.local.bus.au.gl.R;

public enum DirectTimetableSortOrderType {

    EARLY_DEPARTURE_TIME("early_departure_time", R.string.direct_timetable_sort_departure_time),
    EARLY_ARRIVAL_TIME("early_arrival_time", R.string.direct_timetable_sort_arrival_time);

    private final String key;

    private final int resId;

    DirectTimetableSortOrderType(String key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    /**
     * A null, empty or unknown key such as "late" gives EARLY_DEPARTURE_TIME.
     */
    public static DirectTimetableSortOrderType getSortFromKey(String sortKey) {
        for (DirectTimetableSortOrderType sort : DirectTimetableSortOrderType.values()) {
            if (TextUtils.equals(sortKey, sort.getKey())) {
                return sort;
            }
        }
        return EARLY_DEPARTURE_TIME;
    }

    /**
     * Matches against the label resolved in the current locale, so a label saved under another
     * language finds no match and falls back to departure time.
     */
    public static DirectTimetableSortOrderType getSortFromText(Context context, String sortText) {
        for (DirectTimetableSortOrderType sort : DirectTimetableSortOrderType.values()) {
            if (TextUtils.equals(sortText, context.getString(sort.getResId()))) {
                return sort;
            }
        }
        return EARLY_DEPARTURE_TIME;
    }

    public String getKey() {
        return key;
    }

    public int getResId() {
        return resId;
    }
}
