/*
 * Serializable value holding a departure platform's display name and an optional index into the
 * platform location array.
 */
package com.sysazo.net.entity.platformmap

import java.io.Serializable

/**
 * 出発のりば情報
 */
data class DeparturePlatformData(
    /**
     * 出発のりば名称(表示用)
     */
    val name: String?,
    /**
     * 出発のりば座標配列[PlatformMapData.platformLocations]のインデックス
     */
    val platformLocationsIndex: Int? = null
) : Serializable {

    companion object {
        private const val serialVersionUID : Long = 1
    }
}
