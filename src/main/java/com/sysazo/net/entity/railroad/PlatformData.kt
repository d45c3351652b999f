/*
 * A boarding place with its coordinate and the lines passing it. companies is rebuilt on each read
 * from the companies of every line, treating a null list as empty and keeping duplicates.
 */
package com.sysazo.net.entity.railroad

import com.sysazo.net.entity.CoordinateData
import java.io.Serializable

/**
 * のりば情報
 */
class PlatformData(
    /**
     * のりばの座標
     */
    val coord: CoordinateData,
    /**
     * のりばを通る路線
     */
    val links: List<RailRoadData>
) : Serializable {

    /**
     * のりばを通る路線の運行会社
     */
    val companies: List<CompanyData>
        get() = links.flatMap { it.companies.orEmpty() }

    companion object {
        private const val serialVersionUID: Long = 1
    }
}
