/*
 * Lists the free-word search categories. Each one has a SpotType, a display position and a title
 * string resource, and getType finds a category by its position.
 */
package com.sysazo.consts.freeword

import com.sysazo.consts.spot.SpotType
import com.sysazo.local.bus.au.gl.R

/**
 * 検索種別の列挙型です.
 */
enum class FreeWordSearchType(val spotType: SpotType, val showIndex: Int, val title: Int) {

    /** バスの停留所. */
    BUS_STOP(SpotType.BUS_STOP, 0, R.string.freeword_search_busstop),
    /** 駅. */
    STATION(SpotType.STATION, 1, R.string.freeword_search_station),
    /** スポット. */
    SPOT(SpotType.SPOT, 2, R.string.freeword_search_spot),
    /** 住所. */
    ADDRESS(SpotType.PREFECTURE, 3, R.string.freeword_search_address),
    ;

    companion object {

        /**
         * 検索種別を取得します.
         *
         * @param index インデックス
         * @return インデックスに紐づく検索種別
         */
        @JvmStatic
        fun getType(index: Int): FreeWordSearchType? {
            // Scans every entry in turn. An index outside 0..3, such as -1 or 4, gives null
            // instead of throwing, so callers must handle null.
            return values().firstOrNull { it.showIndex == index }
        }

    }
}
