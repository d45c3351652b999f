/*
 * Shows one company's checked-in bus stops split into tabs, one per JapaneseColumn value, each
 * backed by a ViewPager page. newInstance puts the CompanyData into the arguments. company reads
 * it lazily, and the view model factory pairs it with a CheckInHistoryLoader. The tab layout
 * drives the pager and tells the view model which tab is selected. Page results arrive through
 * onActivityResult under REQUEST_CODE: a chosen spot opens its map, and a retry request reloads
 * the check-in rate.
 */
package com.sysazo.local.bus.ui.fragment.checkin.history.company.busstop

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.consts.JapaneseColumn
import com.sysazo.local.bus.binding.CompanyHistoryBusStopBinding
import com.sysazo.local.bus.ui.fragment.BaseFragment
import com.sysazo.local.bus.ui.fragment.checkin.history.company.busstop.pager.CompanyHistoryBusStopListContentFragment
import com.sysazo.net.BaseUrl
import com.sysazo.net.entity.railroad.CompanyData
import com.sysazo.net.loader.CheckInHistoryLoader

class CompanyHistoryBusStopListFragment: BaseFragment() {

    private val company by lazy {
        arguments?.getSerializable(BUNDLE_COMPANY) as CompanyData
    }

    /**
     * The factory lambda runs only when the view model is first created, so requireContext needs
     * the fragment to be attached by then. viewModels keeps the same instance when the view is
     * rebuilt.
     */
    private val viewModel by viewModels<CompanyHistoryBusStopListViewModel> {
        val context = requireContext()
        val loader = CheckInHistoryLoader(context, BaseUrl.getContentsUrl(this.context))
        CompanyHistoryBusStopListViewModel.Factory(
            company,
            loader
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = CompanyHistoryBusStopBinding.inflate(inflater, container, false).also {
            it.lifecycleOwner = viewLifecycleOwner
        }
        binding.viewPager.adapter = ViewPagerAdapter(company, this, REQUEST_CODE)
        // With swiping off, page changes come only from tab selection, which also goes through
        // onTabSelected and updates the view model.
        binding.viewPager.isUserInputEnabled = false
        // Sets the offscreen limit to the number of JapaneseColumn values, so neighbouring pages
        // are kept rather than rebuilt when tabs switch.
        binding.viewPager.offscreenPageLimit = JapaneseColumn.values().size
        // Requested on each new view, and again when a page sends a retry result.
        viewModel.loadCheckInRateIfNeed()
        binding.setViewModel(viewModel)

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    binding.viewPager.setCurrentItem(it.position, false)
                    viewModel.onSelectedTab(it.position)
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        // The mediator links tab clicks to the pager position and labels the tab at pos with the
        // displayTitle of the JapaneseColumn at that index.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, pos ->
            tab.text = JapaneseColumn.values()[pos].displayTitle
        }.attach()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbar(view).setTitle(company.name)
    }

    override fun onStart() {
        super.onStart()
        AnalyticsLogger.logParamEvent(AnalyticsEvent.CheckinCompanyBusStopListScreen())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handled cases return early. Anything else falls through to super: another request code,
        // a select result whose info is null, or any other result code.
        when {
            requestCode != REQUEST_CODE -> {}
            resultCode == CompanyHistoryBusStopListContentFragment.RESULT_CODE_SELECT_CHECK_IN_SPOT -> {
                val info = CompanyHistoryBusStopListContentFragment.getCheckInInformation(data)
                if (info != null) {
                    getMapActivity()?.checkInHandler?.showCheckInSpotMap(info)
                    AnalyticsLogger.logParamEvent(AnalyticsEvent.ListTapFromCompanyBusStopListEvent())
                    return
                }
            }
            resultCode == CompanyHistoryBusStopListContentFragment.RESULT_CODE_NOTIFY_RETRY -> {
                viewModel.loadCheckInRateIfNeed()
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val REQUEST_CODE = 0
        private const val BUNDLE_COMPANY = "bundle_company"
        @JvmStatic
        fun newInstance(company: CompanyData): CompanyHistoryBusStopListFragment {
            val fragment = CompanyHistoryBusStopListFragment()
            fragment.arguments = bundleOf(BUNDLE_COMPANY to company)
            return fragment
        }
    }

    override fun getPageName(): String = "チェックイン_会社別_チェックインバス停一覧"
}
