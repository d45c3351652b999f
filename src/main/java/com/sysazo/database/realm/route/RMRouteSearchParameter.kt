/*
 * Stores the conditions of a route search in Realm: start and goal spots, time basis, route
 * priority, walking speed and highway use. The enum-like settings are kept as string keys. create
 * turns a RouteSearchParameter into those keys, and equals maps them back through RouteTimeBasis,
 * RoutePriority and RouteWalkSpeed to compare a stored row with a live parameter. hashCode uses
 * only the runtime class and none of the fields.
 */
package com.sysazo.database.realm.route

import com.sysazo.consts.route.RoutePriority
import com.sysazo.consts.route.RouteTimeBasis
import com.sysazo.consts.route.RouteWalkSpeed
import com.sysazo.contents.internaldata.route.RouteSearchParameter
import com.sysazo.database.realm.spot.RMSpotData
import io.realm.Realm
import io.realm.RealmObject

open class RMRouteSearchParameter() : RealmObject() {

    var startSpot: RMSpotData? = null
    var goalSpot: RMSpotData? = null
    var basis: String? = null
    var routePrimary: String? = null
    var walkSpeed: String? = null
    var isUseHighway = false

    constructor(
        startSpot: RMSpotData?,
        goalSpot: RMSpotData?,
        basis: String?,
        routePrimary: String?,
        walkSpeed: String?,
        isUseHighway: Boolean
    ) : this() {
        this.startSpot = startSpot
        this.goalSpot = goalSpot
        this.basis = basis
        this.routePrimary = routePrimary
        this.walkSpeed = walkSpeed
        this.isUseHighway = isUseHighway
    }

    // A stored parameter equals a RouteSearchParameter holding the same search conditions
    override fun equals(other: Any?): Boolean {
        if (other is RouteSearchParameter) {
            // Spots are compared after converting the stored RMSpotData back, so a missing stored
            // spot compares as null.
            val isEqualStartSpot = other.startSpot == startSpot?.convert()
            val isEqualGoalSpot = other.goalSpot == goalSpot?.convert()
            val isEqualBasis = other.basis == RouteTimeBasis.getBasis(basis)
            val isEqualPriority = other.priority == RoutePriority.getConditionFromKey(routePrimary)
            val isEqualWalkSpeed = other.walkSpeed == RouteWalkSpeed.getSpeed(walkSpeed)
            val isEqualUseHighway = other.isUseHighway == isUseHighway
            return isEqualStartSpot && isEqualGoalSpot && isEqualBasis && isEqualPriority
                    && isEqualWalkSpeed && isEqualUseHighway
        }
        // Any other type, including another RMRouteSearchParameter, falls back to the superclass
        // equals rather than comparing fields.
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    companion object {
        const val COLUMN_START_SPOT = "startSpot"
        const val COLUMN_GOAL_SPOT = "goalSpot"
        const val COLUMN_BASIS = "basis"
        const val COLUMN_ROUTE_PRIMARY = "routePrimary"
        const val COLUMN_WALK_SPEED = "walkSpeed"
        const val COLUMN_USE_HIGHWAY = "isUseHighway"

        @JvmStatic
        fun create(realm: Realm, parameter: RouteSearchParameter?): RMRouteSearchParameter {
            return realm.createObject(RMRouteSearchParameter::class.java)
                .apply {
                    // With a null parameter the row is still created and returned, holding null
                    // spots and keys and isUseHighway false.
                    if (parameter != null) {
                        startSpot = RMSpotData.create(realm, parameter.startSpot)
                        goalSpot = RMSpotData.create(realm, parameter.goalSpot)
                        // Basis and walk speed are stored through get() and priority through its
                        // key, and these are the strings that getBasis, getConditionFromKey and
                        // getSpeed read back in equals.
                        basis = parameter.basis.get()
                        routePrimary = parameter.priority.key
                        walkSpeed = parameter.walkSpeed.get()
                        isUseHighway = parameter.isUseHighway
                    }
                }
        }
    }
}
