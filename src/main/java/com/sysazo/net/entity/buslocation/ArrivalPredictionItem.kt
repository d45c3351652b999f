/*
 * Holds one stop's name, id and optional predicted time.
 */
package com.sysazo.net.entity.buslocation

import java.io.Serializable

class ArrivalPredictionItem(
        val nodeName: String,
        val nodeId: String,
        val time: String?
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }

}
