/*
 * Stores one route section in Realm and turns it back into the network RouteSectionData. create
 * copies a RouteSectionData into a new managed object and calls RMRouteNodeInfoData and
 * RMRouteMoveData to build the point and move. convert walks the same fields the other way. The
 * type and the three method fields are held as strings, so values come in through it.type.type and
 * the *MethodString getters. The COLUMN_ constants hold the property names for queries and must
 * match them.
 */
package com.sysazo.database.realm.route

import com.sysazo.net.entity.route.RouteSectionData
import io.realm.Realm
import io.realm.RealmObject

/**
 * Every constructor parameter has a default, so Kotlin also emits the no-argument constructor that
 * Realm needs to build the object.
 */
open class RMRouteSectionData(
    type: String? = null,
    departureTime: String? = null,
    arrivalTime: String? = null,
    previousMethod: String? = null,
    currentMethod: String? = null,
    nextMethod: String? = null,
    highwaybusReserveUrl: String? = null,
    point: RMRouteNodeInfoData? = null,
    move: RMRouteMoveData? = null,
    hasProvisionalTimetableAtNextSection: Boolean = false
) : RealmObject() {

    var type: String? = type

    var departureTime: String? = departureTime

    var arrivalTime: String? = arrivalTime

    var previousMethod: String? = previousMethod

    var currentMethod: String? = currentMethod

    var nextMethod: String? = nextMethod

    var highwaybusReserveUrl: String? = highwaybusReserveUrl

    var point: RMRouteNodeInfoData? = point

    var move: RMRouteMoveData? = move

    var hasProvisionalTimetableAtNextSection: Boolean = hasProvisionalTimetableAtNextSection

    /**
     * Returns null when type is null, because a RouteSectionData is only built from a non-null
     * type. Every other field passes through as stored, and point and move are converted only when
     * present.
     */
    fun convert(): RouteSectionData? {
        type?.let { type ->
            return RouteSectionData(
                type,
                departureTime,
                arrivalTime,
                previousMethod,
                currentMethod,
                nextMethod,
                highwaybusReserveUrl,
                point?.convert(),
                move?.convert(),
                hasProvisionalTimetableAtNextSection
            )
        } ?: return null
    }

    companion object {

        /** The object is created in the realm before the null check; null input yields null. */
        fun create(realm: Realm, data: RouteSectionData?): RMRouteSectionData? {
            // realm.createObject adds a managed object, so this call must run inside an open write
            // transaction on realm.
            return realm.createObject(RMRouteSectionData::class.java).apply {
                data?.let {
                    // The section type is kept in string form, read from the type property of the
                    // source's type.
                    type = it.type.type
                    departureTime = it.departureTime
                    arrivalTime = it.arrivalTime
                    previousMethod = it.previousMethodString
                    currentMethod = it.currentMethodString
                    nextMethod = it.nextMethodString
                    highwaybusReserveUrl = it.reserveUrl
                    // The nested objects are created in the same realm, so they are stored and
                    // linked along with this section.
                    point = RMRouteNodeInfoData.create(realm, it.nodeInfo)
                    move = RMRouteMoveData.create(realm, it.move)
                    hasProvisionalTimetableAtNextSection = it.hasProvisionalTimetableAtNextSection()
                } ?: return null
            }
        }

        /** 区間種別 */
        const val COLUMN_TYPE = "type"
        /** 出発時刻 */
        const val COLUMN_DEPARTURE_TIME = "departureTime"
        /** 到着時刻 */
        const val COLUMN_ARRIVAL_TIME = "arrivalTime"
        /** 前の移動方法 */
        const val COLUMN_PREVIOUS_METHOD = "previousMethod"
        /** 現在の移動方法 */
        const val COLUMN_CURRENT_METHOD = "currentMethod"
        /** 次の移動方法 */
        const val COLUMN_NEXT_METHOD = "nextMethod"
        /** 高速バスの予約URL */
        const val COLUMN_HIGHWAY_BUS_RESERVE_URL = "highwaybusReserveUrl"
        /** ポイント */
        const val COLUMN_POINT = "point"
        /** 移動情報 */
        const val COLUMN_MOVE = "move"
        /** 次区間仮時刻有無 */
        const val COLUMN_PROVISIONAL_TIMETABLE_AT_NEXT_SECTION = "hasProvisionalTimetableAtNextSection"
    }
}
