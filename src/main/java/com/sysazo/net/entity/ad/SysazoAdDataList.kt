/*
 * Wraps the ad list read from the "items" key and groups the ads into buckets keyed by priority,
 * in ascending order.
 */
package com.sysazo.net.entity.ad

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Navitime広告リストを表すデータクラス
 *
 * @param items 広告リスト
 */
data class SysazoAdDataList(
    @SerializedName("items")
    val items: List<SysazoAdData>
) : Serializable {

    /**
     * A null priority falls into bucket 0, and list order is kept within each bucket. For example,
     * items a, b, c with priorities 2, null, 2 give {0=[b], 2=[a, c]}.
     */
    fun getPrimaryMap(): Map<Int, List<SysazoAdData>> {
        val map = mutableMapOf<Int, MutableList<SysazoAdData>>()
        items.forEach {
            val priority = it.priority ?: 0
            if (!map.containsKey(priority))
                map[priority] = mutableListOf()
            map[priority]?.add(it)
        }
        return map.toSortedMap(naturalOrder())
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
