/*
 * Builds the log entry for a pick from POI search results: keyword, 1-based rank, tab name, and
 * the pick with up to five leading candidates, all computed once in init.
 */
package com.sysazo.net.entity.analysis.poisearch.selected

import com.sysazo.consts.spot.SpotType
import com.sysazo.net.entity.spot.SpotData

import java.io.Serializable

class PoiSearchSelectedRankFeedback(searchKeyword: String,
                                    spotDataList: List<SpotData>,
                                    spotType: SpotType,
                                    data: SpotData?) : Serializable {

    val word: String
    val rank: Int
    val tab: String?
    val poi: PoiSearchSelectedResultFeedback?

    companion object {
        private const val MAX_CANDIDATES = 5
        private const val serialVersionUID: Long = 1L
    }

    init {
        this.word = searchKeyword
        // indexOf uses SpotData equality; a pick missing from the list gives -1 + 1 = 0, the same
        // as no pick, and the third item gives 3.
        rank = if (data == null) 0 else spotDataList.indexOf(data) + 1
        tab = when {
            spotDataList.isEmpty() -> null
            else -> when (spotType) {
                // Prefecture results are logged under the address tab.
                SpotType.PREFECTURE -> SpotType.ADDRESS.get()
                else -> spotType.get()
            }
        }
        // With a non-empty list, selected is built even when data is null, so it holds null id and
        // name.
        poi = when {
            spotDataList.isEmpty() -> null
            else -> PoiSearchSelectedResultFeedback(
                    PoiSearchFeedback(data),
                    spotDataList.take(MAX_CANDIDATES).map { PoiSearchFeedback(it) }
            )
        }
    }
}
