/*
 * Stores the start stop, goal stop and date-time of a direction search in Realm. The create method
 * formats the date-time as text with DATETIME_UNIT_MINUTE_SPLIT_HYPHEN, and convert parses it back
 * with the same format, so both sides must keep that format in step.
 */
package com.sysazo.database.realm.route

import com.sysazo.database.realm.busstop.RMBusStop
import com.sysazo.net.entity.route.RouteDirectionSearchCondition
import com.sysazo.util.DateUtils
import io.realm.Realm
import io.realm.RealmObject

open class RMRouteDirectionSearchCondition(
        startNode: RMBusStop? = null,
        goal: RMBusStop? = null,
        dateTime: String? = null
) : RealmObject() {

    open var startNode: RMBusStop? = startNode

    open var goalNode: RMBusStop? = goal

    /**
     * Holds the date-time as text in the DATETIME_UNIT_MINUTE_SPLIT_HYPHEN format.
     */
    open var dateTime: String? = dateTime

    fun convert(): RouteDirectionSearchCondition? {
        // Returns null unless both the start and the goal stop are stored.
        return startNode?.let { start ->
            goalNode?.let { goal ->
                RouteDirectionSearchCondition(
                        start.convert(),
                        goal.convert(),
                        DateUtils.parseDate(dateTime, DateUtils.DateFormat.DATETIME_UNIT_MINUTE_SPLIT_HYPHEN)
                )
            }
        }
    }

    companion object {

        const val COLUMN_START = "startNode"

        const val COLUMN_GOAL = "goalNode"

        const val COLUMN_DATE_TIME = "dateTime"

        /**
         * Always returns a new managed object. When the condition is null its fields stay null, so
         * convert on it gives null.
         */
        fun create(realm: Realm, condition: RouteDirectionSearchCondition?): RMRouteDirectionSearchCondition {
            val direction = realm.createObject(RMRouteDirectionSearchCondition::class.java)
            condition?.also {
                direction.apply {
                    startNode = RMBusStop.create(realm, it.startNode)
                    goalNode = RMBusStop.create(realm, it.goalNode)
                    dateTime = DateUtils.formatDate(it.dateTime, DateUtils.DateFormat.DATETIME_UNIT_MINUTE_SPLIT_HYPHEN)
                }
            }
            return direction
        }
    }
}
