/*
 * Stores one movement leg of a route in Realm: its time, distance and an optional transport, and
 * converts it back to RouteMoveData. create copies the plain values and hands the nested transport
 * to RMRouteTransportData.create in the same realm, so the linked rows are written together.
 */
package com.sysazo.database.realm.route

import com.sysazo.net.entity.route.RouteMoveData
import io.realm.Realm
import io.realm.RealmObject

open class RMRouteMoveData() : RealmObject() {

    /**
     * Both default to -1, the value a row keeps when create is given null data.
     */
    var time = -1
    var distance = -1
    var transport: RMRouteTransportData? = null

    constructor(time: Int, distance: Int, transport: RMRouteTransportData?) : this() {
        this.time = time
        this.distance = distance
        this.transport = transport
    }

    fun convert(): RouteMoveData {
        return RouteMoveData(time, distance, transport?.convert())
    }

    companion object {
        const val COLUMN_TIME = "time"
        const val COLUMN_DISTANCE = "distance"
        const val COLUMN_TRANSPORT = "transport"

        // The object is created even when data is null; only then is null returned
        fun create(realm: Realm, data: RouteMoveData?): RMRouteMoveData? {
            return realm.createObject(RMRouteMoveData::class.java)
                .apply {
                    if (data != null) {
                        time = data.time
                        distance = data.distance
                        transport = RMRouteTransportData.create(realm, data.transport)
                    }
                }
                .takeIf { data != null }
        }
    }
}
