/*
 * Reduces a SpotData to an id and name for logging, with equality and hashing based on both
 * values.
 */
package com.sysazo.net.entity.analysis.poisearch.selected

import com.sysazo.consts.spot.SpotType
import com.sysazo.net.entity.spot.SpotData

import java.io.Serializable

/**
 * 地点のログ定義。
 */
class PoiSearchFeedback : Serializable {

    val id: String?
    val name: String?

    constructor(data: SpotData?) {
        // Address and prefecture spots log addressCode as id, others their id; null data falls to
        // else, giving null id and name.
        this.id = when (data?.spotType) {
            SpotType.ADDRESS, SpotType.PREFECTURE -> data.addressCode
            else -> data?.id
        }
        name = data?.name
    }

    companion object {
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        return other is PoiSearchFeedback
                && other.id == id
                && other.name == name
    }

    override fun hashCode(): Int {
        // A null field hashes as 0, so objects that are equal by equals get the same hash.
        return ((id?.hashCode() ?: 0) * 31) + (name?.hashCode() ?: 0)
    }
}
