/*
 * Shows one pager page of a company's check-in history, filtered by the JapaneseColumn given to
 * newInstance. Arguments are read lazily, and the page ViewModel is built with a loader, the
 * shared adapter and this fragment as navigator. onCreateView binds the list with a paging
 * load-state footer and forwards the parent ViewModel's selected tab to the page ViewModel. Taps
 * and retries go back to the parent fragment through onActivityResult with the requestCode from
 * the arguments.
 */
package com.sysazo.local.bus.ui.fragment.checkin.history.company.busstop.pager

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.sysazo.consts.JapaneseColumn
import com.sysazo.local.bus.binding.CompanyHistoryBusStopListContentBinding
import com.sysazo.local.bus.ui.fragment.checkin.history.CheckInHistoryAdapter
import com.sysazo.local.bus.ui.fragment.checkin.history.company.busstop.CompanyHistoryBusStopListViewModel
import com.sysazo.local.bus.ui.widget.recyclerview.PagingLoadStateAdapter
import com.sysazo.net.NetworkConfig
import com.sysazo.net.entity.checkin.CheckInInformation
import com.sysazo.net.entity.railroad.CompanyData
import com.sysazo.net.loader.CheckInHistoryLoader

class CompanyHistoryBusStopListContentFragment : Fragment(),
    CheckInHistoryAdapter.Listener,
    CompanyHistoryBusStopListContentViewModel.Navigator {

    companion object {
        /**
         * Result codes passed to the parent fragment's onActivityResult. 100 carries the check-in
         * info extra, and 200 carries null data.
         */
        const val RESULT_CODE_SELECT_CHECK_IN_SPOT = 100
        const val RESULT_CODE_NOTIFY_RETRY = 200

        private const val BUNDLE_COMPANY = "bundle_company"
        private const val BUNDLE_COLUMN = "bundle_japanese_column"
        private const val BUNDLE_REQUEST_CODE = "bundle_request_code"

        /**
         * Key for the Intent extra built in onSelected, not for the arguments bundle.
         */
        private const val BUNDLE_CHECK_IN_INFO = "bundle_check_in_info"

        /**
         * The lazy properties below read these arguments, so pages must be created here and not
         * through the bare constructor.
         */
        fun newInstance(company: CompanyData, column: JapaneseColumn, requestCode: Int): CompanyHistoryBusStopListContentFragment =
            CompanyHistoryBusStopListContentFragment().apply {
                arguments = bundleOf(
                    BUNDLE_COMPANY to company,
                    BUNDLE_COLUMN to column,
                    BUNDLE_REQUEST_CODE to requestCode
                )
            }

        /**
         * Returns null when data is null or has no extra, as it does for RESULT_CODE_NOTIFY_RETRY.
         */
        fun getCheckInInformation(data: Intent?): CheckInInformation? =
            data?.getSerializableExtra(BUNDLE_CHECK_IN_INFO) as CheckInInformation?
    }

    /**
     * The non-null casts throw when the arguments are missing.
     */
    private val company: CompanyData by lazy { arguments?.getSerializable(BUNDLE_COMPANY) as CompanyData }
    private val column: JapaneseColumn by lazy { arguments?.getSerializable(BUNDLE_COLUMN) as JapaneseColumn }
    /**
     * Falls back to 0 when there are no arguments.
     */
    private val requestCode: Int by lazy { arguments?.getInt(BUNDLE_REQUEST_CODE) ?: 0 }

    /**
     * The factory runs on first access in onCreateView, when requireContext is valid.
     */
    private val viewModel: CompanyHistoryBusStopListContentViewModel by viewModels {
        CompanyHistoryBusStopListContentViewModel.Factory(
            company,
            column,
            CheckInHistoryLoader(requireContext(), NetworkConfig.getContentsUrl(context)),
            adapter,
            this
        )
    }

    /**
     * Resolves the ViewModel from the parent fragment's store, so it is the one the parent holds.
     * Null without a parent fragment, and then tab changes are not followed.
     */
    private val parentViewModel: CompanyHistoryBusStopListViewModel? by lazy {
        parentFragment?.let { ViewModelProvider(it).get(CompanyHistoryBusStopListViewModel::class.java) }
    }

    /**
     * Built with this as Listener, so row taps reach onSelected.
     */
    private val adapter: CheckInHistoryAdapter = CheckInHistoryAdapter(this)
    private var binding: CompanyHistoryBusStopListContentBinding? = null

    /**
     * Tells the parent fragment that a retry was requested.
     */
    override fun didRetry() {
        parentFragment?.onActivityResult(requestCode, RESULT_CODE_NOTIFY_RETRY, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflateBinding = CompanyHistoryBusStopListContentBinding.inflate(inflater, container, false).also {
            it.lifecycleOwner = viewLifecycleOwner
            // The ViewModel outlives a view recreation, so these point it at this instance's
            // adapter and navigator before loading status is observed.
            viewModel.adapter = adapter
            viewModel.navigator = this
            viewModel.observeLoadingStatus()
            it.setViewModel(viewModel)
            // The footer's retry button calls adapter.retry to reload a failed page.
            it.recyclerView.adapter = adapter.withLoadStateFooter(PagingLoadStateAdapter(adapter::retry))
        }
        binding = inflateBinding
        // Tied to the view lifecycle, so the observer is removed when the view is destroyed.
        // LiveData delivers the current value at once, which is ALL until the parent changes it.
        parentViewModel?.selectedTab?.observe(viewLifecycleOwner, Observer {
            viewModel.onSelectedTab(it)
        })
        return inflateBinding.root
    }

    override fun onSelected(history: CheckInInformation) {
        parentFragment?.onActivityResult(
            requestCode,
            RESULT_CODE_SELECT_CHECK_IN_SPOT,
            Intent().putExtra(BUNDLE_CHECK_IN_INFO, history)
        )
    }

    override fun showErrorMessage() {
        // Does nothing when the view has not been created or has been destroyed.
        binding?.messageView?.show(true)
    }
}
