/*
 * Screen that lists check-in history with paging and an ad banner. onCreateView creates the view
 * model on first use, through a factory given two loaders, the adapter and this fragment. It then
 * either starts observing or shows the login view, depending on the premium check. The view model
 * calls back through Navigator, and row taps arrive through the adapter Listener. Each callback
 * goes through mapActivity handlers and, for the search and tap actions, logs an analytics event.
 * The binding lives only from onCreateView to onDestroyView, and the banner follows the same
 * lifecycle calls.
 */
package com.sysazo.local.bus.ui.fragment.checkin.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.contents.url.ContentsUrl
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.CheckInHistoryBinding
import com.sysazo.local.bus.ui.fragment.BaseFragment
import com.sysazo.net.BaseUrl
import com.sysazo.net.entity.checkin.CheckInInformation
import com.sysazo.net.loader.CheckInCountLoader
import com.sysazo.net.loader.CheckInHistoryLoader
import com.sysazo.util.PremiumStatus

/**
 * チェックイン履歴画面。
 */
class CheckInHistoryFragment : BaseFragment(), CheckInHistoryViewModel.Navigator, CheckInHistoryAdapter.Listener {

    private var binding: CheckInHistoryBinding? = null

    /**
     * One adapter instance is shared by the factory, the view model and the list.
     */
    private val adapter = CheckInHistoryAdapter(this)
    /**
     * The factory runs only when no stored view model exists, so a retained view model keeps the
     * adapter and navigator it was first given.
     */
    private val viewModel by viewModels<CheckInHistoryViewModel> {
        CheckInHistoryViewModel.Factory(
            CheckInHistoryLoader(requireContext(), BaseUrl.getContentsUrl(context)),
            CheckInCountLoader(requireContext(), BaseUrl.getContentsUrl(context)),
            adapter, this
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 画面バインドの設定。
        val binding = CheckInHistoryBinding.inflate(inflater, container, false)
        // ライフサイクルオーナーの設定。
        binding.lifecycleOwner = viewLifecycleOwner
        // ビューモデルの設定。
        viewModel.adapter = adapter
        // Set again on every view creation so that a retained view model points at this fragment,
        // not an earlier one.
        viewModel.navigator = this
        binding.setViewModel(viewModel.apply {
            // If refreshPremium returns true, observing starts; otherwise the view model switches
            // to its login view.
            if (PremiumStatus.refreshPremium(context)) {
                startObserve()
            } else {
                showLoginView()
            }
        })
        // 一覧の設定。
        binding.historyList.adapter = adapter
        // 広告の設定。
        binding.adBanner.onFragmentCreateView(mapActivity)

        // Stored only after setup is done; until then callbacks that use binding do nothing.
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.adBanner?.onFragmentDestroyView()
        // Cleared after the banner is told, so the fragment holds no destroyed views and later
        // callbacks do nothing.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        binding?.adBanner?.onFragmentPause()
    }

    override fun onResume() {
        super.onResume()
        binding?.adBanner?.onFragmentResume()
    }

    override fun onSelected(history: CheckInInformation) {
        // Without mapActivity the map is skipped, but the tap is still logged.
        mapActivity?.checkInHandler?.showCheckInSpotMap(history)
        AnalyticsLogger.logParamEvent(AnalyticsEvent.ListTapFromRecentBusStopEvent())
    }

    override fun onStart() {
        super.onStart()
        AnalyticsLogger.logParamEvent(AnalyticsEvent.RecentBusStopScreen())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ツールバーの設定。
        setToolbar(view)
                .setTitle(R.string.check_in_history)
    }

    override fun searchWithCompany() {
        mapActivity?.checkInHandler?.showCheckInCompany()
        AnalyticsLogger.logParamEvent(AnalyticsEvent.CompanyFromRecentBusStopEvent())
    }

    override fun searchWithTerm() {
        mapActivity?.checkInHandler?.showCheckInTerm()
        AnalyticsLogger.logParamEvent(AnalyticsEvent.DateRangeFromRecentBusStopEvent())
    }

    override fun showAccountRegister() {
        // A null context returns from the whole method, so no page opens.
        mapActivity?.actionHandler?.showWebViewPage(ContentsUrl.ACCOUNT_REGISTER.getUrl(context ?: return))
    }

    override fun showErrorMessage() {
        // Does nothing when no view exists.
        binding?.topMessage?.show(true)
    }

    override fun showLogin() {
        mapActivity?.actionHandler?.showLoginPage()
    }

    /**
     * Name this screen reports for the page, returned as a fixed string.
     */
    override fun getPageName() = "チェックイン_履歴"

    companion object {

        @JvmStatic
        fun newInstance(): CheckInHistoryFragment {
            return CheckInHistoryFragment()
        }
    }
}
