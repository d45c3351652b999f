/*
 * Pairs the selected spot with the candidates shown; both default to null and compare by value.
 */
package com.sysazo.net.entity.analysis.poisearch.selected

import java.io.Serializable

data class PoiSearchSelectedResultFeedback(val selected: PoiSearchFeedback? = null,
                                           val candidates: List<PoiSearchFeedback>? = null) : Serializable {

    companion object {
        private const val serialVersionUID: Long = 1L
    }

}
