package com.sysazo.appwidget.bus.mytimetable.approaching.ui

import com.sysazo.contents.internaldata.approaching.ApproachingStatus

/**
 * The branch numbers of WidgetApproachingRemoteViews4_2's status switches, indexed by
 * ApproachingStatus ordinal: 1 loading and 5 search error hide the location text, 2 approaching,
 * 3 nine ahead, 4 maintenance and 6 none show their messages. statusSwitchMap is read for the
 * first bus, statusSwitchMapAlt for the second.
 */
object ApproachingStatusDualIndexMap {

    @JvmField
    val statusSwitchMap: IntArray = buildBranchTable()

    @JvmField
    val statusSwitchMapAlt: IntArray = buildBranchTable()

    private fun buildBranchTable(): IntArray = IntArray(ApproachingStatus.values().size).apply {
        this[ApproachingStatus.LOADING.ordinal] = 1
        this[ApproachingStatus.APPROACHING.ordinal] = 2
        this[ApproachingStatus.NINE_AHEAD.ordinal] = 3
        this[ApproachingStatus.MAINTENANCE.ordinal] = 4
        this[ApproachingStatus.SEARCH_ERROR.ordinal] = 5
        this[ApproachingStatus.NONE.ordinal] = 6
    }
}
