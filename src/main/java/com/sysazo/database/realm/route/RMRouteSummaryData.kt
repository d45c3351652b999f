/*
 * Stores one route summary in Realm and rebuilds the network RouteSummaryData from it. create
 * copies the source fields into a new managed object and builds the total fare through
 * RMRouteFareData.create. convert maps the fields back and converts the fare only when one is
 * present. The COLUMN_ constants hold the property names for use in queries and must match them.
 */
package com.sysazo.database.realm.route

import com.sysazo.net.entity.route.RouteSummaryData
import io.realm.Realm
import io.realm.RealmObject

/**
 * Ints default to -1 and booleans to false. Because every parameter has a default, Kotlin also
 * emits the no-argument constructor that Realm needs.
 */
open class RMRouteSummaryData(
    routeNo: Int = -1,
    transitCount: Int = -1,
    departureTime: String? = null,
    arrivalTime: String? = null,
    time: Int = -1,
    walkTime: Int = -1,
    totalFare: RMRouteFareData? = null,
    hasUndefinedFare: Boolean = false,
    isCheapest: Boolean = false,
    isFastest: Boolean = false,
    isEasiest: Boolean = false
) : RealmObject() {

    var routeNo: Int = routeNo

    var transitCount: Int = transitCount

    var departureTime: String? = departureTime

    var arrivalTime: String? = arrivalTime

    var time: Int = time

    var walkTime: Int = walkTime

    var totalFare: RMRouteFareData? = totalFare

    var hasUndefinedFare: Boolean = hasUndefinedFare

    var isCheapest: Boolean = isCheapest

    var isFastest: Boolean = isFastest

    var isEasiest: Boolean = isEasiest

    /**
     * Never returns null. All fields are copied as stored, so -1 counts and times pass through
     * unchanged, and the fare stays null when none was saved.
     */
    fun convert(): RouteSummaryData {
        return RouteSummaryData(
            routeNo,
            transitCount,
            departureTime,
            arrivalTime,
            time,
            walkTime,
            totalFare?.convert(),
            hasUndefinedFare,
            isCheapest,
            isFastest,
            isEasiest
        )
    }

    companion object {
        /** The object is created in the realm before the null check; null input yields null. */
        fun create(realm: Realm, data: RouteSummaryData?): RMRouteSummaryData? {
            return realm.createObject(RMRouteSummaryData::class.java).apply {
                data?.let {
                    // The source's no becomes routeNo. The other fields map by the same name,
                    // except hasUndefinedFare, which is read through a call.
                    routeNo = it.no
                    transitCount = it.transitCount
                    departureTime = it.departureTime
                    arrivalTime = it.arrivalTime
                    time = it.time
                    walkTime = it.walkTime
                    // The fare is created in the same realm. A null source fare is passed to
                    // RMRouteFareData.create unchanged.
                    totalFare = RMRouteFareData.create(realm, it.totalFare)
                    hasUndefinedFare = it.hasUndefinedFare()
                    isCheapest = it.isCheapest
                    isFastest = it.isFastest
                    isEasiest = it.isEasiest
                } ?: return null
            }
        }

        /** ルートNo */
        const val COLUMN_ROUTE_NO = "routeNo"
        /** 乗換回数 */
        const val COLUMN_TRANSIT_COUNT = "transitCount"
        /** 出発時刻 */
        const val COLUMN_DEPARTURE_TIME = "departureTime"
        /** 到着時刻 */
        const val COLUMN_ARRIVAL_TIME = "arrivalTime"
        /** 所要時間 */
        const val COLUMN_TIME = "time"
        /** 徒歩時間 */
        const val COLUMN_WALK_TIME = "walkTime"
        /** 総合料金 */
        const val COLUMN_TOTAL_FARE = "totalFare"
        /** 未確定の料金を含むか */
        const val COLUMN_UNDEFINED_FARE = "hasUndefinedFare"
        /** 最安値 */
        const val COLUMN_CHEAPEST = "isCheapest"
        /** 最短時間 */
        const val COLUMN_FASTEST = "isFastest"
        /** 楽ちん */
        const val COLUMN_EASIEST = "isEasiest"
    }
}
