/*
 * Sealed set of check-in states: one state carries the bus stop being checked in, and every other
 * state is a singleton object with no data.
 */
package com.sysazo.map.checkin

import com.sysazo.contents.internaldata.busstop.BusStopData

/**
 * チェックインの種類.
 */
sealed class CheckInState {
    data class CheckIn(val busStopData: BusStopData) : CheckInState()
    object Loading : CheckInState()
    object Success : CheckInState()
    object Failure : CheckInState()
    object Empty : CheckInState()
    object Cancelled : CheckInState()
    object Dismissed : CheckInState()
    object Unknown : CheckInState()
    object Idle : CheckInState()
}
