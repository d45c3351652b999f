/*
 * Pairs a check-in record with whether its row starts a new day.
 */
package com.sysazo.local.bus.ui.fragment.checkin.history.term

import com.sysazo.net.entity.checkin.CheckInInformation

data class TermHistoryItem(
    val checkInInfo: CheckInInformation,
    val showSectionHeader: Boolean,
)
