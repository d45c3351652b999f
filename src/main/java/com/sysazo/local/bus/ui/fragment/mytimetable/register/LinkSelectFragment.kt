/*
 * Lets the user pick railroad lines for the bus stop held by the target
 * MyTimetableRegisterDialogFragment and returns them through onActivityResult. In onResume it asks
 * LinkSelectViewModel to load lines for that stop's id and rebuilds the RailRoadAdapter whenever
 * railRoadList changes. Row toggles flow back through onChangedSelectedList into the model's
 * selection map. When the model calls register, the list is checked against the premium rule and,
 * if allowed, sent with RESULT_CODE_SELECT_RAIL for getSelectRailList to read back.
 */
package com.sysazo.local.bus.ui.fragment.mytimetable.register

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.LinkSelectBinding
import com.sysazo.net.NetworkConfig
import com.sysazo.net.entity.railroad.RailRoadData
import com.sysazo.net.loader.PlatformListLoader
import com.sysazo.util.PremiumStatus

class LinkSelectFragment : Fragment(), LinkSelectViewModel.Navigator,
    RailRoadAdapter.RailRoadLister {

    companion object {
        /**
         * Returns null when the intent or its extra is missing or the extra is not a List.
         */
        fun getSelectRailList(
            intent: Intent?
        ): List<RailRoadData>? {
            return intent?.getSerializableExtra(BUNDLE_SELECT_RAIL) as? List<RailRoadData>
        }

        fun newInstance(): LinkSelectFragment {
            return LinkSelectFragment()
        }

        const val RESULT_CODE_SELECT_RAIL = 200
        const val BUNDLE_SELECT_RAIL = "bundle_select_rail"
    }

    private lateinit var recyclerView: RecyclerView

    /**
     * The factory runs only when no model exists yet in this fragment's scope. Its loader is built
     * from the context and the configured base URL.
     */
    private val viewModel: LinkSelectViewModel by viewModels {
        LinkSelectViewModel.Factory(
            PlatformListLoader(requireContext(),NetworkConfig.getBaseUrl(
                requireContext()
            )), this
        )
    }

    override fun onChangedSelectedList(data: RailRoadData, isSelected: Boolean) {
        viewModel.changeSelectedRailRoadList(data, isSelected)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<LinkSelectBinding>(
            inflater,
            R.layout.fragment_link_select,
            container,
            false
        )

        // A model kept over a rotation was built with the old fragment; this one becomes its navigator.
        viewModel.navigator = this
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = this

        recyclerView = binding.recyclerView
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        if (targetFragment is MyTimetableRegisterDialogFragment) {
            val spotData = (targetFragment as MyTimetableRegisterDialogFragment).spotData
            // If there is no stop or its id is null, onResume returns here before loading or
            // observing anything.
            viewModel.searchRailRoad(spotData?.id ?: return)

            viewModel.railRoadList.observe(viewLifecycleOwner, { list ->
                recyclerView.adapter = RailRoadAdapter(list, viewModel, this)
            })
        }
    }

    override fun register(list: ArrayList<RailRoadData>) {
        // Users without premium status may send at most one line. With two selected lines, for
        // example, the error toast shows and nothing reaches the target.
        if (!PremiumStatus.isPremium(context) && list.size > 1) {
            Toast.makeText(context, R.string.my_timetable_register_select_rail_error, Toast.LENGTH_LONG)
                .show()
            return
        }

        targetFragment?.onActivityResult(
            targetRequestCode,
            RESULT_CODE_SELECT_RAIL,
            Intent().putExtra(BUNDLE_SELECT_RAIL, list)
        )
    }

}
