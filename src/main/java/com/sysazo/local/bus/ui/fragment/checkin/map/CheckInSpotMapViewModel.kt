/*
 * Prepares the texts for a check-in stop card from the given CheckInInformation and fetches extra
 * details about the stop. Count, cycle and the first and last dates are computed once at
 * construction. Company names and a share message arrive later through the listener callbacks
 * after load, and onClickShare passes the message, if any, to the navigator.
 */
package com.sysazo.local.bus.ui.fragment.checkin.map

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sysazo.local.bus.au.gl.R
import com.sysazo.net.entity.checkin.CheckInInformation
import com.sysazo.net.entity.checkin.CheckInNodeResponse
import com.sysazo.net.loader.CheckInNodeLoader
import com.sysazo.util.CheckInProgressUtils
import com.sysazo.util.DateUtils
import com.sysazo.util.TextResolver
import com.sysazo.util.binding.formatDate

/**
 * チェックイン地点ViewModel
 */
class CheckInSpotMapViewModel(
    val history: CheckInInformation,
    private val loader: CheckInNodeLoader,
    var navigator: Navigator?
) : ViewModel(), CheckInNodeLoader.CheckInNodeListener {

    interface Navigator {

        fun shareSns(information: CheckInInformation, message: String?)
    }

    class Factory(
        private val history: CheckInInformation,
        private val loader: CheckInNodeLoader,
        private val navigator: Navigator,
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CheckInSpotMapViewModel(history, loader, navigator) as T
        }
    }

    val count = history.count.toString()

    /**
     * The label is resolved through TextResolver with the cycle that CheckInProgressUtils computes
     * from the count.
     */
    val checkCycle = TextResolver.create(R.string.check_in_last_check_cycle, CheckInProgressUtils.cycleOf(history.count))

    private var twitterMessage: String? = null

    /**
     * A date that formatDate cannot render becomes an empty string instead of null.
     */
    val firstDate = formatDate(history.firstCheckInDate, DateUtils.DateFormat.DATETIME_UNIT_MINUTE_SPLIT_SLASH) ?: ""

    val lastDate = formatDate(history.lastCheckInDate, DateUtils.DateFormat.DATETIME_UNIT_MINUTE_SPLIT_SLASH) ?: ""

    val companyNames = ObservableField<String>()

    fun load() {
        loader.cancelRequests()
        loader.loadCheckInNode(history.nodeId, this)
    }

    override fun onCleared() {
        loader.cancelRequests()
        navigator = null
        super.onCleared()
    }

    fun onClickShare() {
        navigator?.shareSns(history, twitterMessage)
    }

    override fun onSuccess(response: CheckInNodeResponse) {
        // Company names are joined with slashes, so a list of A and B shows as A/B, and an empty
        // list gives an empty string.
        companyNames.set(response.companyNameList.joinToString("/"))
        twitterMessage = response.twitterMessage
    }

    /**
     * A failed load leaves the company names unset and the message null, so sharing falls back to
     * the default text.
     */
    override fun onFailure() {
    }
}
