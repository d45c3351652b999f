/*
 * Serializable value grouping check-in totals: all, node, link and company.
 */
package com.sysazo.net.entity.checkin

import java.io.Serializable

data class CheckInCount(val all: Int, val node: Int, val link: Int, val company: Int) : Serializable
