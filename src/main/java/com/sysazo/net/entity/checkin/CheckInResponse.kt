/*
 * Holds a check-in reply and converts its raw result and code into a CheckInStatus for callers to
 * branch on.
 */
package com.sysazo.net.entity.checkin

import java.io.Serializable

data class CheckInResponse(
        private val result: String,
        val badgeInformation: List<BadgeInformation>?,
        val resultCode: String?,
        val errorMessage: String?
) : Serializable {

    private fun isSuccess() = "success" == result

    val checkInStatus: CheckInStatus
        get() {
            return if (isSuccess()) {
                CheckInStatus.Success
            } else {
                // A null or unrecognized code yields SYSTEM_ERROR, and the server's message is
                // carried along unchanged.
                val errorType = ServerErrorType.find(resultCode)
                CheckInStatus.Error(errorType, errorMessage)
            }
        }
}
