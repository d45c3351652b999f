/*
 * Serializable boarding platform record with id and name, an optional coordinate and an
 * isMaintainedPlatform flag, using a fixed serialVersionUID.
 */
package com.sysazo.net.entity.timetable

import com.sysazo.net.entity.CoordinateData
import java.io.Serializable

/**
 * 乗り場のデータ。
 */
data class PlatformNodeData(
    val id: String,
    val name: String,
    val coord: CoordinateData?,
    val isMaintainedPlatform: Boolean
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }
}
