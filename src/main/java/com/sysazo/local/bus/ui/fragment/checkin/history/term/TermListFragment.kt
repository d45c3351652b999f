/*
 * Shows a paged list of check-in history between two dates, which newInstance passes in through
 * the arguments bundle. The view model is built once from this fragment's adapter and the two
 * dates. After that, each new view hands it the current adapter and the view's lifecycle scope, so
 * paging data and load states flow into the list. Tapping a row opens that check-in on the map
 * activity's spot map and logs an analytics event.
 */
package com.sysazo.local.bus.ui.fragment.checkin.history.term

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.local.bus.binding.TermListBinding
import com.sysazo.local.bus.ui.fragment.BaseFragment
import com.sysazo.local.bus.ui.widget.recyclerview.PagingLoadStateAdapter
import com.sysazo.net.BaseUrl
import com.sysazo.net.entity.checkin.CheckInInformation
import com.sysazo.net.loader.CheckInPeriodLoader
import com.sysazo.util.DateUtils
import java.util.Date

class TermListFragment : BaseFragment(), TermHistoryAdapter.Listener {

    private val adapter = TermHistoryAdapter(listener = this)

    /**
     * Read on first access, so the fragment must have been made by newInstance; a missing argument
     * fails at this cast.
     */
    private val startDate: Date by lazy {
        arguments?.getSerializable(BUNDLE_KEY_START_DATE) as Date
    }

    private val endDate: Date by lazy {
        arguments?.getSerializable(BUNDLE_KEY_END_DATE) as Date
    }

    /**
     * The factory runs only when no view model exists yet for this fragment, so the adapter and
     * dates given here are those of the first creation; later views reuse the same view model.
     */
    private val viewModel by viewModels<TermListViewModel> {
        val context = requireContext()
        val contentUrl = BaseUrl.getContentsUrl(this.context)
        val loader = CheckInPeriodLoader(context, contentUrl)
        TermListViewModel.Factory(loader, adapter, startDate, endDate)
    }

    override fun onClickItem(history: CheckInInformation) {
        // When there is no map activity or check-in handler, nothing is shown, but the tap is
        // still logged.
        mapActivity?.checkInHandler?.showCheckInSpotMap(history)
        AnalyticsLogger.logParamEvent(
            AnalyticsEvent.ListTapFromDateRangeHistoryEvent()
        )
    }

    override fun getPageName(): String = "チェックイン_期間指定_リスト"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = TermListBinding.inflate(inflater, container, false)
        // Starts the paging and load-state collection for this fragment's adapter. The factory
        // first reads startDate and endDate here.
        viewModel.adapter = adapter
        // Using the view's lifecycle scope stops both collections when the view is destroyed, and
        // the next view starts them again with its own adapter.
        viewModel.load(viewLifecycleOwner.lifecycleScope)
        binding.setViewModel(viewModel)
        // Lets the binding observe the view model's LiveData, so changes in loading state and
        // errors reach the layout.
        binding.lifecycleOwner = viewLifecycleOwner

        //アダプターをセット
        binding.termList.adapter = adapter
            .withLoadStateFooter(PagingLoadStateAdapter(adapter::retry))

        //アニメーションを無効化
        (binding.termList.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        AnalyticsLogger.logParamEvent(
            AnalyticsEvent.CheckinDateRangeHistoryScreen()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is both dates in the slash format joined by ～, so a range that starts and ends
        // on the same day shows that date twice.
        setToolbar(view).setTitle("${DateUtils.formatDate(startDate, DateUtils.DateFormat.DATE_SPLIT_SLASH)}～${DateUtils.formatDate(endDate, DateUtils.DateFormat.DATE_SPLIT_SLASH)}")
    }

    companion object {
        private const val BUNDLE_KEY_START_DATE = "key_start_date"
        private const val BUNDLE_KEY_END_DATE = "key_end_date"

        @JvmStatic
        fun newInstance(startDate: Date, endDate: Date) = TermListFragment().apply {
            arguments = bundleOf(BUNDLE_KEY_START_DATE to startDate, BUNDLE_KEY_END_DATE to endDate)
        }
    }
}
