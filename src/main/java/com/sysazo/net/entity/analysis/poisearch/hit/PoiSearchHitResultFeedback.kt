/*
 * Holds one POI search's keyword, its around-search flag and hit counts per spot category for
 * logging; the counts start at zero and can be set after construction.
 */
package com.sysazo.net.entity.analysis.poisearch.hit

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PoiSearchHitResultFeedback @JvmOverloads constructor(private val word: String,
                                      @SerializedName("aroundSearch") private val isAroundSearch: Boolean,
                                      @SerializedName("busstopPoiHitCount") var busStopPoiHitCount: Int = 0,
                                      var stationPoiHitCount: Int = 0,
                                      var spotPoiHitCount: Int = 0,
                                      var addressPoiHitCount: Int = 0) : Serializable {

    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
