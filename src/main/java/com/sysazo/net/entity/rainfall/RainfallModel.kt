/*
 * Rainfall data for one coordinate; the name and precipitation list may be null.
 */
package com.sysazo.net.entity.rainfall

import java.io.Serializable

data class RainfallModel(
    val addressName: String?,
    val coord: CoordModel,
    val precipitations: List<PrecipitationModel>?
) : Serializable
