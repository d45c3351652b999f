/*
 * Serializable wrapper whose only field is a single CheckInCount.
 */
package com.sysazo.net.entity.checkin

import java.io.Serializable

data class CheckInCountResponse(val checkInCount: CheckInCount) : Serializable
