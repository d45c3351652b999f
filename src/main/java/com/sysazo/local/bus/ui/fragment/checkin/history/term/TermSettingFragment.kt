/*
 * Lets the user choose a date range for check-in history and then opens the list for it. The
 * fragment binds TermSettingViewModel, which holds the start and end dates and calls back through
 * Navigator. Tapping the date field opens a MaterialDatePicker range dialog, and the chosen range
 * is written back into the view model. The decision tap hands the stored dates to the map
 * activity's check-in handler. Dates going into the picker are shifted by timeAdjustTimeZone.
 */
package com.sysazo.local.bus.ui.fragment.checkin.history.term

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.TermSettingBinding
import com.sysazo.local.bus.ui.fragment.BaseFragment
import com.sysazo.util.DateUtils
import androidx.core.util.Pair
import java.util.Calendar
import java.util.Date

/**
 * 期間指定設定Fragment
 *
 */
class TermSettingFragment : BaseFragment(), TermSettingViewModel.Navigator {

    companion object {
        @JvmStatic
        fun newInstance(): TermSettingFragment {
            return TermSettingFragment()
        }
    }

    /**
     * The factory passes this fragment as the view model's navigator, so the navigator is fixed
     * when the view model is first created for this owner.
     */
    private val viewModel by viewModels<TermSettingViewModel> {
        TermSettingViewModel.Factory(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = TermSettingBinding.inflate(inflater, container, false)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        AnalyticsLogger.logParamEvent(AnalyticsEvent.CheckinDateRangeSettingScreen())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbar(view).setTitle(R.string.check_in_term_setting)
    }

    override fun showDatePicker() {
        val activity = activity ?: return
        val builder = MaterialDatePicker.Builder.dateRangePicker()
        // The current dates are shifted the same way as the constraints below, so the preselected
        // days line up with the limits; a null date leaves that end unselected.
        builder.setSelection(
            Pair<Long?, Long?>(viewModel.startDate.value?.timeAdjustTimeZone(), viewModel.endDate.value?.timeAdjustTimeZone())
        )
        builder.setTitleText(R.string.check_in_term_setting_dialog_title)
        // calendarConstraints設定
        val calendarConstraints = CalendarConstraints.Builder()
        val startDate = DateUtils.parseDate("2021/02/01", DateUtils.DateFormat.DATE_SPLIT_SLASH)
        calendarConstraints.setStart(startDate.timeAdjustTimeZone()) // 任意の日付を設定
        calendarConstraints.setEnd(Date().timeAdjustTimeZone())
        // Together with setEnd, this disables every day after the shifted current time, so a range
        // can begin no earlier than the fixed start date and end no later than today.
        calendarConstraints.setValidator(DateValidatorPointBackward.before(Date().timeAdjustTimeZone()))
        builder.setCalendarConstraints(calendarConstraints.build())

        val dialog = builder.build()
        dialog.addOnPositiveButtonClickListener {
            // The selection arrives as epoch millis for each end, and selectedRange keeps the old
            // date for any end that is null.
            viewModel.selectedRange(it as Pair<Long?, Long?>)
        }
        dialog.show(activity.supportFragmentManager, "TermSettingDialog")
    }

    override fun showTermHistory() {
        mapActivity?.checkInHandler?.let { handler ->
            val startDate = viewModel.startDate.value ?: return
            // These returns leave showTermHistory itself, so when either date is missing the list
            // does not open and the decision event is not logged; a missing handler skips only the
            // list.
            val endDate = viewModel.endDate.value ?: return
            handler.showCheckInTermList(startDate, endDate)
        }
        AnalyticsLogger.logParamEvent(AnalyticsEvent.DateRangeDecisionEvent())
    }

    override fun getPageName(): String = "チェックイン_期間指定_設定"
}

/**
 * Returns this date's epoch millis moved nine hours later, e.g. 15:00 UTC on one day becomes 00:00
 * UTC on the next, because Calendar.add carries the change across the day boundary.
 */
private fun Date.timeAdjustTimeZone(): Long {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.add(Calendar.HOUR, 9)
    return calendar.timeInMillis
}
