/*
 * Describes one weather issue by name and code. Its alertType starts as Unknown and is mutable so
 * WeatherAlert.getSortedList can set it.
 */
package com.sysazo.net.entity.weatheralert

import com.sysazo.consts.weatheralert.WeatherAlertType
import java.io.Serializable

data class WeatherIssue(
        val name: String,
        val code: String,
        var alertType: WeatherAlertType = WeatherAlertType.Unknown
) : Serializable {

    companion object {
        private val serialVersionUID = 1L
    }
}
