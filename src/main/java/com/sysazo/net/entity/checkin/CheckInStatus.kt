/*
 * Two outcomes of a check-in: success, or an error type with an optional message.
 */
package com.sysazo.net.entity.checkin

sealed class CheckInStatus {
    object Success: CheckInStatus()
    data class Error(
            val errorType: ServerErrorType,
            val errorMessage: String?
    ): CheckInStatus()
}
