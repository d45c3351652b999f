/*
 * Maps each crowd-info level of the map library to an ARGB colour. Alpha rises from 13 at level 1
 * to 153 at level 9, and the hue runs from cyan through green and yellow to red.
 */
package com.sysazo.map.state

import android.graphics.Color
import com.sysazo.components.map3.config.NTMapDataType

enum class CongestionLevel(
    private val level: NTMapDataType.NTCrowdInfoLevel,
    private val alpha: Int,
    private val red: Int,
    private val green: Int,
    private val blue: Int
) {
    LEVEL_1(NTMapDataType.NTCrowdInfoLevel.LEVEL_1, 13, 0x00, 0xff, 0xfa),
    LEVEL_2(NTMapDataType.NTCrowdInfoLevel.LEVEL_2, 25, 0x00, 0xff, 0xfa),
    LEVEL_3(NTMapDataType.NTCrowdInfoLevel.LEVEL_3, 38, 0x00, 0xff, 0xfa),
    LEVEL_4(NTMapDataType.NTCrowdInfoLevel.LEVEL_4, 51, 0x00, 0xfc, 0xff),
    LEVEL_5(NTMapDataType.NTCrowdInfoLevel.LEVEL_5, 64, 0x8f, 0xff, 0x04),
    LEVEL_6(NTMapDataType.NTCrowdInfoLevel.LEVEL_6, 76, 0xfa, 0xff, 0x00),
    LEVEL_7(NTMapDataType.NTCrowdInfoLevel.LEVEL_7, 127, 0xff, 0xa4, 0x00),
    LEVEL_8(NTMapDataType.NTCrowdInfoLevel.LEVEL_8, 127, 0xff, 0x3d, 0x00),
    LEVEL_9(NTMapDataType.NTCrowdInfoLevel.LEVEL_9, 153, 0xff, 0x00, 0x00);

    companion object {
        @JvmStatic
        fun getCongestionInfoColorMap(): Map<NTMapDataType.NTCrowdInfoLevel, Int> = values().associate {
            val color = Color.argb(it.alpha, it.red, it.green, it.blue)
            it.level to color
        }
    }
}
