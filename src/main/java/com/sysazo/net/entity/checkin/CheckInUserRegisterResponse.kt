/*
 * Registration reply, where only the exact result string "success" counts as success.
 */
package com.sysazo.net.entity.checkin

import java.io.Serializable

data class CheckInUserRegisterResponse(
        val result: String
) : Serializable {
    fun isSuccess() = "success" == result
}
