/*
 * Holds a platform map's location array and departure platform, exposing the departure name and
 * index from that entry and the departure coordinate by looking the index up in the array.
 */
package com.sysazo.net.entity.platformmap

import com.sysazo.net.entity.CoordinateData

import java.io.Serializable
import java.util.Objects

/**
 * のりばマップ情報
 */
data class PlatformMapData(
        /**
         * のりば座標一覧
         */
        val platformLocations: Array<PlatformLocationData>,
        /**
         * 出発のりば情報
         */
        private val departurePlatform: DeparturePlatformData
) : Serializable {

    companion object {
        private const val serialVersionUID : Long = 1
    }

    /**
     * 出発のりばの座標
     */
    val departurePlatformCoord: CoordinateData?
        get() {
            // No index gives a null coordinate; a present index must fall within
            // platformLocations.
            val index = departurePlatformIndex ?: return null
            return platformLocations[index].coord
        }

    /**
     * 出発のりばの座標配列でのインデックス
     */
    val departurePlatformIndex: Int?
        get() = departurePlatform.platformLocationsIndex

    /**
     * 出発のりば名称
     */
    val departurePlatformName: String?
        get() = departurePlatform.name

    // 参照の同一性で比較する
    override fun equals(other: Any?): Boolean {
        // Equal only when both the array and the departure instances are the same objects, so
        // equal contents in separate instances compare unequal.
        return other is PlatformMapData &&
                other.platformLocations === platformLocations &&
                other.departurePlatform === departurePlatform
    }

    override fun hashCode(): Int {
        return Objects.hash(platformLocations, departurePlatform)
    }
}
