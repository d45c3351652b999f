package com.sysazo.local.bus.ui.fragment.setting.history.directtimetable

/**
 * What the direct-timetable history delete screen does for its view model: tell the user the
 * history was deleted, and leave the page when nothing is left.
 */
interface DirectTimetableHistoryDeleteNavigator {
    fun showDeletedMessage()

    fun backPage()
}
