/*
 * Serializable record of check-ins at one node that keeps its raw datetime strings and integer
 * coordinates private and exposes them only through derived properties. The date getters parse the
 * ISO 8601 strings with DateUtils, and location builds a CoordinateData from the two private
 * integers.
 */
package com.sysazo.net.entity.checkin

import com.sysazo.net.entity.CoordinateData
import com.sysazo.util.DateUtils
import com.sysazo.util.DateUtils.DateFormat.DATETIME_ISO8601
import java.io.Serializable
import java.util.Date

data class CheckInInformation(val nodeId: String,
                              val nodeName: String,
                              val nodeNameRuby: String,
                              val addressCode: String,
                              val addressName: String,
                              val count: Int,
                              private val longitude: Int,
                              private val latitude: Int,
                              private val lastCheckInDatetime: String?,
                              private val firstCheckInDatetime: String?) : Serializable {

    /**
     * Null when no first check-in string is present; otherwise the string is parsed again on every
     * read, because the getter has no backing field.
     */
    val firstCheckInDate: Date?
        get() = firstCheckInDatetime?.let { DateUtils.parseDate(it, DATETIME_ISO8601) }

    val lastCheckInDate: Date?
        get() = lastCheckInDatetime?.let { DateUtils.parseDate(it, DATETIME_ISO8601) }

    /**
     * Passes latitude first, then longitude, and builds a new object on each access.
     */
    val location: CoordinateData get() = CoordinateData(latitude, longitude)
}
