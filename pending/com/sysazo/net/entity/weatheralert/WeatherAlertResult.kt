package com.sysazo.net.entity.weatheralert

import java.io.Serializable

/**
 * Serializing needs every WeatherAlert and its nested objects to be Serializable.
 */
data class WeatherAlertResult(
        val items: List<WeatherAlert>) : Serializable {

    companion object {
        private val serialVersionUID = 1L
    }

}
