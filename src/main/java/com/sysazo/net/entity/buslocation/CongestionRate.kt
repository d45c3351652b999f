/*
 * Maps a numeric congestion rate to a level and its drawable icon.
 */
package com.sysazo.net.entity.buslocation

import com.sysazo.local.bus.au.gl.R

enum class CongestionRate(
        val congestionRate: Int,
        val iconRes: Int
) {

    /**
     * NO_DATA holds -1 instead of a drawable id, and levels 3 to 5 share one icon.
     */
    NO_DATA(0, -1),
    LEVEL1(1, R.drawable.vector_congestion_tokyu_green_24dp),
    LEVEL2(2, R.drawable.vector_congestion_tokyu_yellow_24dp),
    LEVEL3(3, R.drawable.vector_congestion_tokyu_red_24dp),
    LEVEL4(4, R.drawable.vector_congestion_tokyu_red_24dp),
    LEVEL5(5, R.drawable.vector_congestion_tokyu_red_24dp),
    ;

    companion object {
        @JvmStatic
        fun find(congestionRate: Int?): CongestionRate {
            // Null or negative gives NO_DATA, and 0 to 5 match exactly. Any higher value, such as
            // 7, falls back to LEVEL5.
            if (congestionRate == null || congestionRate < 0)
                return NO_DATA
            return values().firstOrNull { it.congestionRate == congestionRate }
                    ?: LEVEL5
        }
    }

}
