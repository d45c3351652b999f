/*
 * Chooses whether the area list shows regions or prefectures. size gives that list's row count,
 * and prefectures with an empty displayName are not counted.
 */
package com.sysazo.local.bus.ui.fragment.checkin.history.company

import com.sysazo.Prefecture

/**
 * エリアタイプ
 */
enum class AreaType {
    TypeRegion,
    TypePrefecture;

    /**
     * AreaTypeごとの要素数を返す
     */
    fun size(): Int {
        return when(this) {
            TypeRegion -> Prefecture.Region.values().size
            TypePrefecture -> Prefecture.values()
                .filter { it.displayName.isNotEmpty() }
                .size
        }
    }
}
