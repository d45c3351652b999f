/*
 * Serializable container for a list of RainfallModel items, with a fixed serialVersionUID.
 */
package com.sysazo.net.entity.rainfall

import java.io.Serializable

data class RainfallForecastResultModel(
    val items: List<RainfallModel>
) : Serializable {

    companion object {
        private const val serialVersionUID: Long = 1
    }
}
