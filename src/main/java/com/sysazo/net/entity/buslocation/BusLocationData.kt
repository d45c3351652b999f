/*
 * Serializable wrapper around a mutable list of bus location entries.
 */
package com.sysazo.net.entity.buslocation

import java.io.Serializable
import java.util.ArrayList

data class BusLocationData(
        val items: ArrayList<BusLocationDataInfo>
) : Serializable
