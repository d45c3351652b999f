/*
 * Screen that lists the companies for one CompanyHistoryType, read from the arguments that
 * newInstance stores. The ViewModel is created lazily through its Factory, with a loader, this
 * fragment's adapter and this fragment as navigator. Each new view hands its own adapter and this
 * fragment to the ViewModel again, so a ViewModel kept across recreation feeds the new view.
 * Tapping a row asks the map activity's check-in handler to show that company's bus stops.
 */
package com.sysazo.local.bus.ui.fragment.checkin.history.company.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.CompanyHistoryListBinding
import com.sysazo.local.bus.ui.fragment.BaseFragment
import com.sysazo.net.BaseUrl
import com.sysazo.net.entity.railroad.CompanyData
import com.sysazo.net.loader.BusCompanyLoader

class CompanyHistoryListFragment : BaseFragment(), CompanyHistoryListViewModel.Navigator, CompanyHistoryListAdapter.Listener {

    /**
     * Read only on first use; a fragment built without newInstance has no argument, and the cast
     * then throws.
     */
    private val type: CompanyHistoryType by lazy {
        arguments?.getSerializable(BUNDLE_TYPE) as CompanyHistoryType
    }

    /**
     * The same adapter instance is handed to the ViewModel, also when it outlives an earlier
     * fragment, and the ViewModel pushes loaded data into it.
     */
    private val adapter = CompanyHistoryListAdapter(this)

    private val viewModel by viewModels<CompanyHistoryListViewModel> {
        // Runs only when the ViewModel is first created for this fragment, and it needs an
        // attached context.
        val loader = BusCompanyLoader(requireContext(), BaseUrl.getContentsUrl(context))
        CompanyHistoryListViewModel.Factory(type, loader, adapter, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = CompanyHistoryListBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        // Assigning runs the ViewModel's setter, which fills this adapter with any companies an
        // earlier view already loaded.
        viewModel.adapter = adapter
        viewModel.navigator = this
        binding.recyclerView.adapter = adapter
        return binding.root
    }

    override fun onSelected(company: CompanyData) {
        // If mapActivity or its checkInHandler is null, the tap does nothing.
        mapActivity?.checkInHandler?.showCheckInBusStopList(company)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbar(view).setTitle(R.string.check_in_menu_company)
    }

    override fun getPageName() = "チェックイン_会社別_エリア指定"

    companion object {

        @JvmStatic
        fun newInstance(type: CompanyHistoryType) = CompanyHistoryListFragment().apply {
            val arg = bundleOf(BUNDLE_TYPE to type)
            arguments = arg
        }

        private const val BUNDLE_TYPE = "bundle_company_history_type"
    }
}
