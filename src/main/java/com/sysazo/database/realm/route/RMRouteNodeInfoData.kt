/*
 * Stores a route node's id, name, coordinate and gateway in Realm and converts it back to
 * RouteNodeInfoData. create fills the row from network data and builds the coordinate as its own
 * managed RMCoordinate. convert maps that coordinate back through RMCoordinate.convert, and passes
 * null when no coordinate was stored.
 */
package com.sysazo.database.realm.route

import com.sysazo.database.realm.RMCoordinate
import com.sysazo.net.entity.route.RouteNodeInfoData
import io.realm.Realm
import io.realm.RealmObject

open class RMRouteNodeInfoData() : RealmObject() {

    var nodeId: String? = null
    var name: String? = null
    var coord: RMCoordinate? = null
    var gateway: String? = null

    constructor(nodeId: String?, name: String?, coord: RMCoordinate?, gateway: String?) : this() {
        this.nodeId = nodeId
        this.name = name
        this.coord = coord
        this.gateway = gateway
    }

    fun convert(): RouteNodeInfoData {
        return RouteNodeInfoData(nodeId, name, coord?.convert(), gateway)
    }

    companion object {
        const val COLUMN_NODE_ID = "nodeId"
        const val COLUMN_NAME = "name"
        const val COLUMN_COORD = "coord"
        const val COLUMN_GATEWAY = "gateway"

        // The object is created even when data is null; only then is null returned
        fun create(realm: Realm, data: RouteNodeInfoData?): RMRouteNodeInfoData? {
            return realm.createObject(RMRouteNodeInfoData::class.java)
                .apply {
                    if (data != null) {
                        nodeId = data.nodeId
                        name = data.name
                        // The coordinate is a separate Realm object linked from this row, not
                        // copied inline, and it is created in the same realm.
                        coord = RMCoordinate.create(realm, data.coord)
                        gateway = data.gateway
                    }
                }
                .takeIf { data != null }
        }
    }
}
