/*
 * Keeps one company's bus-stop check-in summary and the selected JapaneseColumn tab as LiveData
 * that a parent screen and its pager pages observe. loadCheckInRateIfNeed fetches the rate once
 * and fills the count, total and percentage fields, which show "-" (or 0) until then.
 * onSelectedTab turns a pager position into a JapaneseColumn, and each content page forwards it to
 * its own ViewModel.
 */
package com.sysazo.local.bus.ui.fragment.checkin.history.company.busstop

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.sysazo.consts.JapaneseColumn
import com.sysazo.net.entity.checkin.CheckInRate
import com.sysazo.net.entity.railroad.CompanyData
import com.sysazo.net.loader.CheckInHistoryLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CompanyHistoryBusStopListViewModel(
    private val company: CompanyData,
    private val loader: CheckInHistoryLoader,
) : ViewModel() {

    /**
     * Cached result of a successful fetch; it stays null after a failure, so a later
     * loadCheckInRateIfNeed call tries again.
     */
    private var checkInRate: CheckInRate? = null

    private val _checkInCount = MutableLiveData("-")
    val checkInCount: LiveData<String> = _checkInCount

    private val _totalBusStopCount = MutableLiveData("-")
    val totalBusStopCount: LiveData<String> = _totalBusStopCount

    private val _checkInRateString = MutableLiveData("-")
    val checkInRateString: LiveData<String> = _checkInRateString

    private val _checkInRateInt = MutableLiveData(0)
    val checkInRateInt: LiveData<Int> = _checkInRateInt

    private val _selectedTab = MutableLiveData(JapaneseColumn.ALL)
    val selectedTab: LiveData<JapaneseColumn> = _selectedTab

    fun loadCheckInRateIfNeed() {
        if (checkInRate != null) return
        // Launched on Main because the LiveData fields are set through value, which must run on
        // the main thread.
        viewModelScope.launch(Dispatchers.Main) {
            // Any failure is swallowed, so the fields keep their placeholders and checkInRate
            // stays null.
            runCatching {
                val rate = loader.fetchCheckInRate(company)
                checkInRate = rate
                _checkInCount.value = rate.checkInCount.toString()
                _totalBusStopCount.value = rate.totalCount.toString()
                _checkInRateString.value = rate.percentage().toString()
                _checkInRateInt.value = rate.percentage()
            }
        }
    }

    fun onSelectedTab(position: Int) {
        // Position must be in 0 until values().size, the same range ViewPagerAdapter pages use;
        // any other value throws.
        _selectedTab.value = JapaneseColumn.values()[position]
    }

    /**
     * Ignores modelClass and always builds this ViewModel, so the unchecked cast holds only when
     * it is requested by this class.
     */
    class Factory(private val company: CompanyData, private val loader: CheckInHistoryLoader) :
        ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T =
            CompanyHistoryBusStopListViewModel(company, loader) as T
    }
}
