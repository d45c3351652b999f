/*
 * Stores one route search result in Realm together with the search that produced it. The stored
 * fields are the parameters, the detail routes, the plus-one route, the direction condition, the
 * query time and the bus location free trial ids. The companion create makes a managed object and
 * fills it through update, which builds each child with its matching Realm type's create. The
 * convert method reverses this into a RouteResultData. Both create and update make managed
 * objects, so they need an open write transaction.
 */
package com.sysazo.database.realm.route

import com.sysazo.contents.internaldata.route.RouteSearchParameter
import com.sysazo.database.realm.RMString
import com.sysazo.net.entity.route.RouteDirectionSearchCondition
import com.sysazo.net.entity.route.RouteResultData
import com.sysazo.net.entity.route.RouteResultDetailData
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import java.util.Date

/**
 * Every argument has a default, so the class can also be built with no arguments.
 */
open class RMRouteCache(
        param: RMRouteSearchParameter? = null,
        items: RealmList<RMRouteResultDetailData>? = null,
        plusOneRoute: RMRouteResultDetailData? = null,
        routeDirectionSearchCondition: RMRouteDirectionSearchCondition? = null,
        timeQuery: Long = 0,
        busLocationFreeTrialIds: RealmList<RMString>? = null
) : RealmObject() {

    open var param: RMRouteSearchParameter? = param

    open var items: RealmList<RMRouteResultDetailData>? = items

    open var plusOne: RMRouteResultDetailData? = plusOneRoute

    open var routeDirectionSearchCondition: RMRouteDirectionSearchCondition? = routeDirectionSearchCondition

    /**
     * The query time is stored as epoch milliseconds, and 0 means no time was given.
     */
    open var timeQuery: Long = timeQuery

    open var busLocationFreeTrialIds: RealmList<RMString>? = busLocationFreeTrialIds

    /**
     * Returns null when no item list is stored. Otherwise detail items whose convert gives null
     * are dropped, so three stored items with one null conversion give a two-item result. Null
     * plus-one, direction or trial id fields pass through as null.
     */
    fun convert(): RouteResultData? {
        return items?.let { items ->
            val item = arrayListOf<RouteResultDetailData>().apply {
                items.mapNotNullTo(this) { it.convert() }
            }
            RouteResultData(
                    item,
                    plusOne?.convert(),
                    routeDirectionSearchCondition?.convert(),
                    busLocationFreeTrialIds?.map { it.convert() }
            )
        }
    }

    fun update(
            realm: Realm,
            param: RouteSearchParameter,
            items: List<RouteResultDetailData>,
            plusOneRoute: RouteResultDetailData?,
            direction: RouteDirectionSearchCondition? = null,
            enableBusLocationFreeTrialIds: List<String>?,
            timeQuery: Date?
    ): RMRouteCache {
        this.param = RMRouteSearchParameter.create(realm, param)
        this.items = RealmList<RMRouteResultDetailData>().apply {
            items.mapTo(this) { RMRouteResultDetailData.create(realm, it) }
        }
        this.plusOne = RMRouteResultDetailData.create(realm, plusOneRoute)
        // For example, a Date of 1000 ms after the epoch is stored as 1000, and a null Date is
        // stored as 0.
        this.timeQuery = timeQuery?.time ?: 0
        // Even a null direction gets an object with empty fields. That object's convert later
        // returns null because it has no start node.
        this.routeDirectionSearchCondition = RMRouteDirectionSearchCondition.create(realm, direction)
        this.busLocationFreeTrialIds = RMString.create(realm, enableBusLocationFreeTrialIds)
        return this
    }

    companion object {

        /**
         * These constants match the property names, so queries can refer to the fields by name.
         */
        const val COLUMN_PARAM = "param"

        const val COLUMN_ITEMS = "items"

        const val COLUMN_PLUS_ONE = "plusOne"

        const val COLUMN_TIME_QUERY = "timeQuery"

        const val COLUMN_DIRECTION_SEARCH_CONDITION = "routeDirectionSearchCondition"

        const val COLUMN_BUS_LOCATION_FREE_TRIAL_IDS = "busLocationFreeTrialIds"

        @JvmStatic
        fun create(
                realm: Realm,
                param: RouteSearchParameter,
                items: List<RouteResultDetailData>,
                plusOneRoute: RouteResultDetailData?,
                direction: RouteDirectionSearchCondition? = null,
                enableBusLocationFreeTrialIds: List<String>?,
                timeQuery: Date?
        ): RMRouteCache {
            // Realm's createObject returns a managed object. Update fills that object and returns
            // the same instance.
            return realm.createObject(RMRouteCache::class.java).update(
                    realm, param, items, plusOneRoute, direction, enableBusLocationFreeTrialIds, timeQuery)
        }
    }
}
