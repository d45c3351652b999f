/*
 * Describes one bus between two stops, with its destination, remaining minutes and congestion.
 */
package com.sysazo.net.entity.buslocation

import java.io.Serializable

data class BusLocationDataInfo(
        val previousNodeId: String?,
        val nextNodeId: String?,
        val destinationName: String?,
        private val remainingMinutes: Int,
        val busVehicleId: String?,
        val hasArrivalPredictionTime: Boolean,
        val congestionRate: Int?
) : Serializable {

    /**
     * Zero or negative minutes give null, so 0 yields null and 3 yields "3".
     */
    fun getRemainingMinutes(): String? =
            if (remainingMinutes < 1) null else remainingMinutes.toString()

}
