/*
 * Tests whether the current time lies strictly between an optional start and end, each parsed by
 * DateUtils in a slash-separated, minute-precision format. An absent or empty bound counts as
 * open.
 */
package com.sysazo.net.entity.passstorage

import com.google.gson.annotations.SerializedName
import com.sysazo.util.DateUtils

import java.io.Serializable
import java.util.Date

/**
 * オープニングパネル表示条件の期間
 *
 * @param startDate   Start 表示開始日
 * @param endDate     終了日
 */
data class OpeningPanelTerm constructor(
    @SerializedName("start_date") val startDate: String?,
    @SerializedName("end_date") val endDate: String?
) : Serializable {
    private fun isAfterStart(): Boolean {
        if (startDate.isNullOrEmpty()) {
            return true
        }
        // If the start cannot be parsed, the result is null and the check returns false, so the
        // term never matches.
        val start = DateUtils.parseDate(startDate!!, DateUtils.DateFormat.DATETIME_UNIT_MINUTE_SPLIT_SLASH)
        // 現在日時が開始日時より後の場合は true
        return (start?.before(Date()) == true)
    }

    private fun isBeforeEnd(): Boolean {
        if (endDate.isNullOrEmpty()) {
            return true
        }
        // If the end cannot be parsed, the check also returns false.
        val end = DateUtils.parseDate(endDate!!, DateUtils.DateFormat.DATETIME_UNIT_MINUTE_SPLIT_SLASH)
        // 終了日時は現在日時より後の場合は true
        return (end?.after(Date()) == true)
    }

    /**
     * 期間内チェック
     *
     * @return 期限内の場合は true
     */
    fun isTerm(): Boolean {
        // Each bound is compared with its own new Date() taken at call time.
        return (isAfterStart() && isBeforeEnd())
    }
}
