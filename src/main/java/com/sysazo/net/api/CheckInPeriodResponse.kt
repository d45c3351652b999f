/*
 * Body of the check-in period query: a list of check-ins with a count, marked Serializable.
 */
package com.sysazo.net.api

import com.sysazo.net.entity.Count
import com.sysazo.net.entity.checkin.CheckInInformation
import java.io.Serializable

data class CheckInPeriodResponse(
    val items: List<CheckInInformation>,
    val count: Count
) : Serializable
