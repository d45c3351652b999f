/*
 * Stores the cash, IC and unknown fare values of a route in Realm and converts them back to
 * RouteFareData.
 */
package com.sysazo.database.realm.route

import com.sysazo.net.entity.route.RouteFareData
import io.realm.Realm
import io.realm.RealmObject

/**
 * Each value defaults to -1, and these defaults also serve no-argument construction.
 */
open class RMRouteFareData(
        cash: Int = -1,
        ic: Int = -1,
        unknown: Int = -1
) : RealmObject() {

    open var cash: Int = cash

    open var ic: Int = ic

    open var unknown: Int = unknown

    fun convert(): RouteFareData {
        return RouteFareData(
                cash,
                ic,
                unknown
        )
    }

    companion object {

        const val COLUMN_CASH = "cash"

        const val COLUMN_IC = "ic"

        const val COLUMN_UNKNOWN = "unknown"

        /**
         * Returns null for a null fare. Otherwise it copies the three values onto a newly created
         * managed object.
         */
        fun create(realm: Realm, param: RouteFareData?): RMRouteFareData? {
            val fareData = realm.createObject(RMRouteFareData::class.java)
            return param?.let {
                fareData.apply {
                    cash = it.cash
                    ic = it.ic
                    unknown = it.unknown
                }
            }
        }
    }
}
