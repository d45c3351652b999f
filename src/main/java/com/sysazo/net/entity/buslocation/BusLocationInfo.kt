/*
 * Holds the current bus position between two stops, which ArrivalPredictionData uses to place the
 * bus icon.
 */
package com.sysazo.net.entity.buslocation

import java.io.Serializable

class BusLocationInfo(
        val previousNodeId: String?,
        val nextNodeId: String?,
        val destinationName: String?,
        val busVehicleId: String?,
        val congestionRate: Int?
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }

}
