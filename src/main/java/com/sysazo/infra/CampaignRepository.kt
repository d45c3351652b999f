/*
 * Tracks which opening-panel campaigns have been shown and when one was last displayed, delegating
 * all storage to FirstWebViewUtils with the held Context.
 */
package com.sysazo.infra

import android.content.Context
import com.sysazo.util.FirstWebViewUtils
import java.util.Date

class CampaignRepository(private val context: Context) {

    fun getShownCampaignIds() = FirstWebViewUtils.getOpeningPanelIds(context)

    fun isDisplayedToday() = FirstWebViewUtils.isDisplayedToday(context)

    /**
     * A null ID counts as not shown and skips the lookup, so callers can pass an absent ID
     * directly.
     */
    fun isCampaignShown(campaignId: String?) =
        if (campaignId != null) {
            FirstWebViewUtils.hasOpeningPanelId(context, campaignId)
        } else {
            false
        }

    fun deleteCampaignIds(deleteIdList: List<String>) = FirstWebViewUtils.removeOpeningPanelIds(context, deleteIdList)

    fun saveLastDisplayDate(targetDate: Date) = FirstWebViewUtils.saveLastDisplayDate(context, targetDate)

    fun markCampaignShown(campaignId: String) = FirstWebViewUtils.addOpeningPanelId(context, campaignId)
}
