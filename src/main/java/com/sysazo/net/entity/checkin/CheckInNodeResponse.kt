/*
 * Serializable response describing a node's check-in state, with its related link and company ids
 * and names held in arrays. The private ISO 8601 datetime strings are exposed only as Date
 * properties that DateUtils parses on demand.
 */
package com.sysazo.net.entity.checkin

import com.sysazo.util.DateUtils
import com.sysazo.util.DateUtils.DateFormat.DATETIME_ISO8601
import java.io.Serializable
import java.util.Date

/**
 * The data-class equals and hashCode compare the Array properties by reference, so two responses
 * with equal array contents still differ.
 */
data class CheckInNodeResponse(val nodeId: String,
                               val nodeName: String,
                               val nodeNameRuby: String,
                               val linkIdList: Array<Int>,
                               val linkNameList: Array<String>,
                               val companyIdList: Array<Int>,
                               val companyNameList: Array<String>,
                               val addressCode: String,
                               val addressName: String,
                               val count: Int,
                               private val lastCheckInDatetime: String?,
                               private val firstCheckInDatetime: String?,
                               val twitterMessage: String?) : Serializable {

    val firstCheckInDate: Date?
        get() = firstCheckInDatetime?.let { DateUtils.parseDate(it, DATETIME_ISO8601) }

    /**
     * Null when lastCheckInDatetime is null; nothing is cached between reads.
     */
    val lastCheckInDate: Date?
        get() = lastCheckInDatetime?.let { DateUtils.parseDate(it, DATETIME_ISO8601) }
}
