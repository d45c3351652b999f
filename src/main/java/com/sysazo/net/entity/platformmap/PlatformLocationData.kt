/*
 * Serializable value pairing a platform's short name and coordinate with the IDs of the station
 * links tied to it.
 */
package com.sysazo.net.entity.platformmap

import com.sysazo.net.entity.CoordinateData

import java.io.Serializable

/**
 * 座標のりば情報
 */
data class PlatformLocationData(
    /**
     * のりばの略称
     */
    val shortName: String?,
    /**
     * のりばの座標
     */
    val coord: CoordinateData,
    /**
     * のりばに対応付く駅リンクのリンクID配列
     */
    val linkIds: Array<String>
) : Serializable {

    companion object {
        private const val serialVersionUID : Long = 1
    }
}
