/*
 * Maps intensity codes lv1 to lv6 to string resource IDs, so each code can be shown with its own
 * label; the type property holds a resource ID, not a category.
 */
package com.sysazo.net.entity.rainfall

import com.sysazo.local.bus.au.gl.R

enum class RainfallType(val intensity: String, val type: Int) {
    Lv1("lv1", R.string.rainfall_intensity_lv1),
    Lv2("lv2", R.string.rainfall_intensity_lv2),
    Lv3("lv3", R.string.rainfall_intensity_lv3),
    Lv4("lv4", R.string.rainfall_intensity_lv4),
    Lv5("lv5", R.string.rainfall_intensity_lv5),
    Lv6("lv6", R.string.rainfall_intensity_lv6),
    UNKNOWN("", R.string.rainfall_intensity_lv2); // unmatched intensities use the lv2 label

    companion object {
        /**
         * Matching is exact and case-sensitive, so getType("LV1") or getType("lv9") finds no entry
         * and returns UNKNOWN.type, the lv2 label.
         */
        fun getType(intensity: String): Int =
            values().firstOrNull { it.intensity == intensity }?.type ?: UNKNOWN.type
    }
}
