/*
 * Holds one area's weather alert. Its issues arrive in three nullable severity lists, and
 * getSortedList merges them into one list, tagging each issue with its severity.
 */
package com.sysazo.net.entity.weatheralert

import com.sysazo.consts.weatheralert.WeatherAlertType
import com.sysazo.net.entity.CoordinateData
import java.io.Serializable

data class WeatherAlert(
        val summary: String,
        val addressCode: String,
        val displayAddressName: String,
        val coord: CoordinateData,
        val time: String,
        val addressName: String,
        val emergencyWarning: List<WeatherIssue>?,
        val warning: List<WeatherIssue>?,
        val advisory: List<WeatherIssue>?,
        val detail: String?) : Serializable {

    /**
     * The issue objects are shared, so each one's alertType is overwritten in place. The order is
     * emergency warning, then warning, then advisory. Null lists are skipped, so if all three are
     * null the result is empty.
     */
    fun getSortedList(): ArrayList<WeatherIssue> {
        val list = ArrayList<WeatherIssue>()
        this.emergencyWarning?.let {
            it.forEach { issue -> issue.alertType = WeatherAlertType.EmergencyWarning }
            list.addAll(it)
        }
        this.warning?.let {
            it.forEach { issue -> issue.alertType = WeatherAlertType.Warning }
            list.addAll(it)
        }
        this.advisory?.let {
            it.forEach { issue -> issue.alertType = WeatherAlertType.Advisory }
            list.addAll(it)
        }
        return list
    }

    companion object {
        private val serialVersionUID = 1L
    }
}
