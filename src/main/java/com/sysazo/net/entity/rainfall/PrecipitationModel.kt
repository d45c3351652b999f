/*
 * Serializable precipitation entry; time, type and intensity are all plain strings.
 */
package com.sysazo.net.entity.rainfall

import java.io.Serializable

data class PrecipitationModel(
    val time: String,
    val type: String,
    val intensity: String
) : Serializable
