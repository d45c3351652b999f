/*
 * Chooses at most one opening panel to show. fetchOpeningPanels loads the list on the io scheduler
 * and, on error, returns one shared empty list. getDisplayablePanel prunes stored shown campaign
 * ids and returns the first panel that passes every check. markDisplayed records the display date
 * and the campaign id that later calls read back through CampaignRepository.
 */
package com.sysazo.usecase

import com.sysazo.infra.AdRepository
import com.sysazo.infra.CampaignRepository
import com.sysazo.net.entity.passstorage.OpeningPanelData
import com.sysazo.net.entity.passstorage.OpeningPanelDataList
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.Date

class OpeningPanelUseCase(
        private val repository: CampaignRepository,
        private val adRepository: AdRepository
) {

    private class EmptyOpeningPanelListFunction : Function<Throwable, OpeningPanelDataList> {

        companion object {
            val instance = EmptyOpeningPanelListFunction()
            /**
             * Shared sentinel: removeUnlistedCampaigns compares by identity, so only this object,
             * not any empty list, marks a failed fetch.
             */
            val errorList = OpeningPanelDataList(emptyList())
        }

        override fun apply(it: Throwable): OpeningPanelDataList {
            return errorList
        }
    }

    fun isDisplayedToday(): Boolean {
        return repository.isDisplayedToday()
    }

    fun fetchOpeningPanels(): Single<OpeningPanelDataList> {
        return adRepository.getOpeningPanelList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(EmptyOpeningPanelListFunction.instance)
    }

    fun getDisplayablePanel(list: OpeningPanelDataList): OpeningPanelData? {
        // Runs before filtering; an empty fetched list removes every stored shown id, a failed fetch removes none.
        removeUnlistedCampaigns(list)
        // A null condition, appVer or term makes the comparison false, so that panel is skipped.
        return list.items.firstOrNull {
            !it.isInvalidData() &&
                    !repository.isCampaignShown(it.campaignId) &&
                    it.condition?.appVer?.isTargetVersion() == true &&
                    it.condition?.term?.isTerm() == true
        }
    }

    fun markDisplayed(data: OpeningPanelData) {
        // Saved even for forced panels.
        repository.saveLastDisplayDate(Date())
        // Forced panels are never stored as shown, so they stay selectable later.
        if (!data.forceDisplay) {
            val campaignId = data.campaignId ?: return
            if (campaignId.isNotEmpty()) {
                repository.markCampaignShown(campaignId)
            }
        }
    }

    private fun removeUnlistedCampaigns(openingPanelDataList: OpeningPanelDataList) {
        if (openingPanelDataList === EmptyOpeningPanelListFunction.errorList) return
        val fetchedIds = openingPanelDataList.items.map { it.campaignId }
        // A null stored set means nothing is removed.
        val storedIds = repository.getShownCampaignIds() ?: return
        val removeList = storedIds.filter { !fetchedIds.contains(it) }
        repository.deleteCampaignIds(removeList)
    }
}
