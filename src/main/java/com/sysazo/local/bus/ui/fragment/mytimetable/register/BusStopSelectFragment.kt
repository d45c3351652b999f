/*
 * Presents a list of nearby bus stops and reports the user's choice to the target fragment through
 * onActivityResult. newInstance stores the list in the arguments, and the lazy aroundBusStopList
 * reads it back on first use. The adapter built in onCreateView calls onClickItem when a row is
 * tapped. The caller reads the chosen stop with getSelectNode from the Intent sent with
 * RESULT_CODE_SELECT_NODE. The two buttons send the other two result codes with a null Intent.
 */
package com.sysazo.local.bus.ui.fragment.mytimetable.register

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.ButtonListBinding
import com.sysazo.local.bus.ui.fragment.BaseFragment
import com.sysazo.net.entity.spot.SpotData

class BusStopSelectFragment : BaseFragment(), BusStopNameAdapter.BusStopNameLister {
    companion object {
        private const val BUNDLE_KEY_AROUND_BUS_STOP = "bundle_key_around_bus_stop"
        private const val BUNDLE_SELECT_NODE = "bundle_selected_node"

        fun newInstance(list: List<SpotData>): BusStopSelectFragment {
            return BusStopSelectFragment().apply {
                arguments = bundleOf(BUNDLE_KEY_AROUND_BUS_STOP to list)
            }
        }

        /**
         * Returns null when the intent is null, lacks the extra or holds something other than
         * SpotData, so callers must handle a missing selection.
         */
        fun getSelectNode(intent: Intent?): SpotData? {
            return intent?.getSerializableExtra(BUNDLE_SELECT_NODE) as? SpotData
        }

        const val RESULT_CODE_SELECT_NODE = 100
        const val RESULT_CODE_OTHER_BUS_STOP = 101
        const val RESULT_CODE_DISMISS_DIALOG = 102

    }

    private val aroundBusStopList by lazy {
        arguments?.getSerializable(BUNDLE_KEY_AROUND_BUS_STOP) as List<SpotData>
    }

    /**
     * Nothing is sent if no target fragment was set. The chosen stop travels as a Serializable
     * extra under the key that getSelectNode reads.
     */
    override fun onClickItem(spotData: SpotData) {
        targetFragment?.onActivityResult(
            targetRequestCode,
            RESULT_CODE_SELECT_NODE,
            Intent().putExtra(BUNDLE_SELECT_NODE, spotData)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding =
            DataBindingUtil.inflate<ButtonListBinding>(
                inflater,
                R.layout.fragment_bus_stop_select,
                container,
                false
            )

        binding.list.adapter = BusStopNameAdapter(aroundBusStopList, this)

        binding.leftButton.setOnClickListener {
            targetFragment?.onActivityResult(targetRequestCode, RESULT_CODE_OTHER_BUS_STOP, null)
        }
        binding.rightButton.setOnClickListener {

            targetFragment?.onActivityResult(targetRequestCode, RESULT_CODE_DISMISS_DIALOG, null)
        }

        return binding.root
    }


    override fun getPageName(): String {
        return "My時刻表バス停選択ダイアログ"
    }

}
