/*
 * Serializable user profile fields from the server, any of which may be null.
 */
package com.sysazo.net.entity.checkin

import java.io.Serializable

data class CheckInUserInfoResponse(
        val nickName: String?,
        val iconType: String?,
        val iconImagePath: String?
) : Serializable
