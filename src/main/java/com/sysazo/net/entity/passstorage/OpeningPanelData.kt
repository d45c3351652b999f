/*
 * Holds one opening panel read from JSON: its id, image and link URLs, a force flag that defaults
 * to false, and a nested display condition. isInvalidData checks that every required field is
 * present.
 */
package com.sysazo.net.entity.passstorage

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * オープニングパネルのデータ
 *
 * @param campaignId     オープニングパネルID
 * @param imageUrl       オープニングパネル画像URL
 * @param linkUrl        オープニングパネル遷移先URL
 * @param forceDisplay   強制表示フラグ
 * @param condition      表示条件
 */
data class OpeningPanelData constructor(
    @SerializedName("campaign_id") val campaignId: String?,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("link_url") val linkUrl: String?,
    @SerializedName("force_display") val forceDisplay: Boolean = false,
    val condition: OpeningPanelCondition?
) : Serializable {

    /**
     * Returns true if the id or either URL is null or empty, or if condition, appVer or term is
     * missing, or if any bound is null. An empty bound string passes this check.
     */
    fun isInvalidData(): Boolean {
        // 必須項目のいずれかが欠けている場合は不正データ
        if (campaignId.isNullOrEmpty()
            || imageUrl.isNullOrEmpty()
            || linkUrl.isNullOrEmpty()
            || (condition?.appVer?.maxVer == null
                    || condition.appVer.minVer == null
                    || condition.term?.startDate == null
                    || condition.term.endDate == null)) {
            return true
        }
        return false
    }
}
