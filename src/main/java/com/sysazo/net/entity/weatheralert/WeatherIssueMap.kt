/*
 * Groups lists of WeatherIssue under String keys as one Serializable value.
 */
package com.sysazo.net.entity.weatheralert

import java.io.Serializable

data class WeatherIssueMap(
        val items: Map<String, ArrayList<WeatherIssue>>) : Serializable {

    companion object {
        private val serialVersionUID = 1L
    }
}
