/*
 * Body of the latest check-ins query: only an item list, marked Serializable.
 */
package com.sysazo.net.api

import com.sysazo.net.entity.checkin.CheckInInformation
import java.io.Serializable

data class LatestCheckInInResponse(
    val items: List<CheckInInformation>
) : Serializable
