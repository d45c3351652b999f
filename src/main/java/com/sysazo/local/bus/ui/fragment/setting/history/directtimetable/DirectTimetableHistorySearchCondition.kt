/*
 * Pairs a saved direct-timetable search condition with a mutable selection flag for the history
 * delete list.
 */
package com.sysazo.local.bus.ui.fragment.setting.history.directtimetable

import com.sysazo.local.bus.ui.fragment.directtimetable.top.DirectTimetableSearchCondition
import java.io.Serializable

/**
 * 直通計算履歴の検索条件データクラス
 * @property searchCondition 検索条件
 * @property isChecked 選択済みか否か
 * */
data class DirectTimetableHistorySearchCondition(
    val searchCondition: DirectTimetableSearchCondition,
    var isChecked: Boolean
) : Serializable {

    /**
     * Because isChecked is part of data class equality, toggling it changes equals and hashCode.
     */
    companion object {
        private const val serialVersionUID = 1L
    }
}
