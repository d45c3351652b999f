/*
 * Wraps a station's platforms, collecting their rail links for all platforms or only those whose
 * coordinates nearly match given ones, and computes a map region spanning every platform
 * coordinate. The platform map node can be set only inside the class, and hasPlatformMap reports
 * false while it is null.
 */
package com.sysazo.net.entity.railroad

import com.sysazo.components.common.location.NTCoordinateRegion
import com.sysazo.net.entity.CoordinateData
import com.sysazo.net.entity.timetable.PlatformNodeData
import com.sysazo.util.MapRegionUtils

import java.io.Serializable

/**
 * のりば一覧情報
 */
class PlatformListData(
    /**
     * 鉄道駅配下のりば群
     */
    val platforms: List<PlatformData>
) : Serializable {

    /**
     * のりばマップ情報
     */
    var platformNode: PlatformNodeData? = null
        private set

    /**
     * 鉄道リンク
     */
    val railRoadList: List<RailRoadData>
        get() {
            // Rebuilt on each read, concatenating links in platform order without removing
            // duplicates.
            val list = mutableListOf<RailRoadData>()
            for (p in platforms) {
                list.addAll(p.links)
            }
            return list
        }

    /**
     * 駅配下にのりばマップが存在するか。
     * @return true: 存在する、false: 存在しない。
     */
    fun hasPlatformMap(): Boolean {
        return platformNode?.isMaintainedPlatform ?: false
    }

    fun region(): NTCoordinateRegion {
        val coordList = mutableListOf<CoordinateData>()
        for (platformData in platforms) {
            coordList.add(platformData.coord)
        }
        return MapRegionUtils.regionOfCoordinates(coordList)
    }

    fun getRailRoadList(
            coords: List<CoordinateData>?
    ): List<RailRoadData> {
        // Null or empty coords apply no filter and return every platform's links.
        if (coords.isNullOrEmpty()) {
            return railRoadList
        }

        val targetPlatformList = mutableListOf<PlatformData>()
        for (platformData in platforms) {
            for (coord in coords) {
                if (platformData.coord.nearlyEqual(coord)) {
                    targetPlatformList.add(platformData)
                    // Stops at the first matching coord so a platform is added once even if
                    // several coords match it.
                    break
                }
            }
        }
        val railRoadList = mutableListOf<RailRoadData>()
        for (platformData in targetPlatformList) {
            railRoadList.addAll(platformData.links)
        }
        return railRoadList
    }

    companion object {
        private const val serialVersionUID : Long = 1
    }
}
