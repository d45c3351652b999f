/*
 * Serializable latitude/longitude pair, both kept as strings rather than numbers.
 */
package com.sysazo.net.entity.rainfall

import java.io.Serializable

data class CoordModel(
    val lat: String,
    val lon: String
) : Serializable
