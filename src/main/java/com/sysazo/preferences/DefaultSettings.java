/*
 * Fallback values that RoutePreferences and PlacePreferences pass to PrefsUtils when no route
 * priority, walking speed or timetable sort order has been saved.
 */
package com.sysazo.preferences;

import com.sysazo.consts.directtimetable.DirectTimetableSortOrderType;
import com.sysazo.consts.route.RoutePriority;
import com.sysazo.consts.route.RouteWalkSpeed;

class DefaultSettings {
    static final RoutePriority DEFAULT_PRIORITY = RoutePriority.EARLY;
    static final RouteWalkSpeed DEFAULT_WALK_SPEED = RouteWalkSpeed.SLOW;
    static final DirectTimetableSortOrderType DEFAULT_SORT_ORDER = DirectTimetableSortOrderType.EARLY_DEPARTURE_TIME;
}
