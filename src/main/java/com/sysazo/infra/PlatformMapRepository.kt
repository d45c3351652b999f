/*
 * Fetches platform map data for a node, picking the API call by whether a platform id was given.
 */
package com.sysazo.infra

import com.sysazo.net.api.PlatformApi
import com.sysazo.net.entity.platformmap.PlatformMapData
import io.reactivex.Single

class PlatformMapRepository(private val platformMapService: PlatformApi) {

    fun getPlatformMapList(nodeId: String, platformId: String?): Single<PlatformMapData> {
        // Null and empty ids both take the node-only request; any other id goes to the link query
        // along with the nodeId.
        return if (platformId.isNullOrEmpty()) {
            platformMapService.getPlatformList(nodeId)
        } else {
            platformMapService.getPlatformListByLink(nodeId, platformId)
        }
    }
}
