/*
 * Picks one ad to show and tracks ads the user closed. loadAd fetches the list on the io scheduler
 * and delivers on the main thread. pickWeightedAd first prunes the closed-ad store, then picks by
 * priority group and weight. markClosed writes the serial and its republish date to
 * ClosedAdRepository, and isScheduledLater reads that date back, so an ad closed with a future
 * republish date is skipped until then.
 */
package com.sysazo.usecase

import com.sysazo.infra.AdRepository
import com.sysazo.infra.ClosedAdRepository
import com.sysazo.net.entity.ad.SysazoAdData
import com.sysazo.net.entity.ad.SysazoAdDataList
import com.sysazo.util.binding.disposeIfNeeded
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.Date

class AdUseCase(
        private val adRepository: AdRepository,
        private val closedAdRepository: ClosedAdRepository
) {

    /**
     * Overwritten by every loadAd subscription, so dispose cancels only the most recent load.
     */
    private var disposable: Disposable? = null

    fun dispose() {
        disposable.disposeIfNeeded()
    }

    /**
     * Emits the chosen ad, or IllegalStateException when nothing is eligible. Because fetch errors
     * become an empty list, a failed fetch also ends in that IllegalStateException.
     */
    fun loadAd(): Single<SysazoAdData> {
        return Single.create {
            disposable = adRepository.getAdList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(EmptyAdListFunction.instance)
                    .subscribe({ adDataList ->
                        val ad = pickWeightedAd(adDataList)
                        if (ad != null) {
                            it.onSuccess(ad)
                        } else {
                            it.onError(IllegalStateException())
                        }
                    }, ErrorForwarder(it))
        }
    }

    fun markClosed(ad: SysazoAdData?) {
        // A null ad or a null serial makes this a no-op.
        val serial = ad?.serial ?: return
        closedAdRepository.addClosedAd(serial)
        // If no date is ever stored for the serial, isScheduledLater stays false, so the next load
        // prunes the serial and the ad becomes eligible again.
        ad.getRepublishDate()?.also { closedAdRepository.saveAdDate(serial, it) }
    }

    private fun removeStaleClosedAds(adList: List<SysazoAdData>) {
        val closedSerials = closedAdRepository.getClosedAdSerials()
        // A closed serial is kept only while it is still in the fetched list and its saved date
        // lies in the future; every other serial is removed.
        val staleSerials = closedSerials.filterNot { serial ->
            adList.any { it.serial == serial } && isScheduledLater(serial)
        }
        closedAdRepository.removeClosedAds(staleSerials.toList())
    }

    private fun pickWeightedAd(list: SysazoAdDataList): SysazoAdData? {
        removeStaleClosedAds(list.items)
        var result: SysazoAdData? = null
        // Keys are visited in the map's iteration order. The first key with any eligible ad
        // decides the result, and later groups are ignored.
        for (key in list.getPrimaryMap().keys) {
            val candidates = list.getPrimaryMap()[key] ?: emptyList()
            val eligible = candidates.filter { ad ->
                !ad.isInvalidData() &&
                        ad.isDisplayTime() &&
                        ad.isTargetVersion() &&
                        !isScheduledLater(ad.serial)
            }
            if (eligible.isNotEmpty()) {
                result = when (eligible.size) {
                    1 -> eligible[0]
                    else -> pickByWeight(eligible)
                }
                break
            }
        }
        return result
    }

    private fun pickByWeight(candidates: List<SysazoAdData>): SysazoAdData? {
        // A null weight counts as 1, both in the total and in the loop below.
        val totalWeight = candidates.fold(0) { acc, ad -> acc + (ad.weight ?: 1) }
        // randomNum runs from 1 to totalWeight; with weights 2 and 3 it is 1..5, and values 1..2
        // pick the first ad.
        val randomNum = (Math.random() * totalWeight).toInt() + 1
        var weightSum = 0
        // Continuing the example, randomNum 4 passes the first ad at sum 2 and stops at the second
        // at sum 5. If every weight is 0, the total is 0, randomNum is 1, no sum reaches it and
        // null is returned.
        candidates.forEach { ad ->
            weightSum += ad.weight ?: 1
            if (randomNum <= weightSum) {
                return ad
            }
        }
        return null
    }

    private fun isScheduledLater(serial: String): Boolean {
        val savedDate = closedAdRepository.getAdSavedDate(serial)
        return savedDate != null && savedDate.after(Date())
    }

    /**
     * One shared instance; each call builds a fresh empty list, for which pickWeightedAd finds no
     * ad.
     */
    private class EmptyAdListFunction : Function<Throwable, SysazoAdDataList> {

        companion object {
            val instance = EmptyAdListFunction()
        }

        override fun apply(it: Throwable): SysazoAdDataList {
            return SysazoAdDataList(emptyList())
        }
    }

    private class ErrorForwarder(
            private val emitter: SingleEmitter<SysazoAdData>
    ) : Consumer<Throwable> {

        override fun accept(e: Throwable) {
            emitter.onError(e)
        }
    }
}
