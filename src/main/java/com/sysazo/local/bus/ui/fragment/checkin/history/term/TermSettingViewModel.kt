/*
 * Holds the start and end of the check-in history range as LiveData and forwards taps on the date
 * field and the decision button to a Navigator. The range starts as one month ago through now, and
 * selectedRange replaces it with picker results.
 */
package com.sysazo.local.bus.ui.fragment.checkin.history.term

import androidx.core.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sysazo.util.DateUtils
import java.util.Calendar
import java.util.Date

/**
 * 期間指定設定ViewModel
 */
class TermSettingViewModel(private var navigator: Navigator?) : ViewModel() {

    interface Navigator {

        fun showDatePicker()

        fun showTermHistory()
    }

    /**
     * ViewModelFactory
     */
    class Factory(private val navigator: Navigator) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return TermSettingViewModel(navigator) as T
        }
    }

    private val _startDate = MutableLiveData<Date>()
    val startDate: LiveData<Date> = _startDate

    private val _endDate = MutableLiveData<Date>()
    val endDate: LiveData<Date> = _endDate

    init {
        _startDate.value = DateUtils.getOneMonthAgo()
        _endDate.value = Calendar.getInstance().time
    }

    override fun onCleared() {
        // Dropping the navigator stops a cleared model from calling back into a fragment that no
        // longer exists.
        navigator = null
        super.onCleared()
    }

    fun onClickDate() {
        navigator?.showDatePicker()
    }

    fun onClickDecision() {
        navigator?.showTermHistory()
    }

    fun selectedRange(range: Pair<Long?, Long?>) {
        // Each end is updated only when it is present, so a null half keeps its previous date.
        range.first?.let { startMillis ->
            _startDate.value = Date(startMillis)
        }
        range.second?.let { endMillis ->
            _endDate.value = Date(endMillis)
        }
    }
}
