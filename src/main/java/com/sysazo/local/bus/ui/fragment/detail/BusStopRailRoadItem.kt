/*
 * Renders one rail-road entry as a selectable Groupie list row, showing company, short name and
 * direction. The checkbox mirrors the view model's selectedList, looked up by uniqueKey on every
 * bind. A tap runs onClickView, which enforces a selection cap and reports any change to the
 * listener. The map itself is only read here, never written.
 */
package com.sysazo.local.bus.ui.fragment.detail

import android.content.Context
import android.view.View
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.BusStopRailRoadItemBinding
import com.sysazo.net.entity.railroad.RailRoadData
import com.sysazo.util.PremiumStatus
import com.xwray.groupie.viewbinding.BindableItem

data class BusStopRailRoadItem(
    private val railRoadData: RailRoadData,
    private val viewModel: BusStopRailRoadViewModel,
    private val enableBusLocationLink: Boolean,
    private val listener: BusStopRailRoadItemListener
) : BindableItem<BusStopRailRoadItemBinding>() {
    /**
     * Groupie uses this id to tell rows apart, so two entries with the same railRoadData.id count
     * as the same row.
     */
    override fun getId(): Long = railRoadData.id.toLong()

    override fun getLayout(): Int = R.layout.bus_stop_rail_road_item

    override fun initializeViewBinding(view: View): BusStopRailRoadItemBinding =
        BusStopRailRoadItemBinding.bind(view)

    override fun bind(viewBinding: BusStopRailRoadItemBinding, position: Int) {
        with(viewBinding) {
            val context: Context = root.context
            busInfoText.text = railRoadData.companyName + context.getString(
                R.string.common_brackets,
                railRoadData.shortName
            )
            destinationNameText.text = context.getString(
                R.string.common_direction_name,
                railRoadData.directionName
            )

            // A row is selectable when the entry has bus location data, or when bus-location
            // linking is off for this list. Otherwise it is tinted, its checkbox is cleared and
            // disabled, and a tap only shows a toast.
            if (railRoadData.hasBusLocation() || !enableBusLocationLink) {
                root.setBackgroundColor(
                    ContextCompat.getColor(context, android.R.color.transparent)
                )
                root.setOnClickListener {
                    onClickView(checkBox, context)
                }
                // This is set on every bind because row views are recycled, so the checked state
                // must come from selectedList rather than from whatever the reused view last
                // showed.
                checkBox.isChecked = viewModel.selectedList.containsKey(railRoadData.uniqueKey)
                checkBox.isEnabled = true
            } else {
                root.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.stop_list_background_enable)
                )
                root.setOnClickListener {
                    listener.showToast(context.getString(R.string.bus_approaching_no_has_location_stop))
                }
                checkBox.isChecked = false
                checkBox.isEnabled = false
            }
        }
    }

    private fun onClickView(box: CheckBox, context: Context) {
        // A tap inverts the current check, so unchecking is never blocked by the cap below.
        val isSelected = !box.isChecked
        val maxLimit = if (PremiumStatus.isPremium(context)) 6 else 1
        val size = viewModel.selectedList.size
        // Adding past the cap (6 for premium, 1 otherwise) is refused. For example, a free user
        // with 1 selected reaches showInductionPage, while a premium user at 6 gets the
        // max-message toast with "6".
        if (isSelected && size >= maxLimit) {
            when {
                size != 6 -> {
                    listener.showInductionPage()
                }
                else -> {
                    val message = context.getString(
                        R.string.rail_road_select_max_message, "$maxLimit"
                    )
                    listener.showToast(message)
                }
            }
            return
        }

        // The checkbox is updated before the listener is told; the listener receives the entry and
        // whether it was added.
        box.isChecked = isSelected
        listener.onChangedSelectedList(railRoadData, isSelected)
    }

    interface BusStopRailRoadItemListener {
        fun showToast(message: String)
        fun showInductionPage()
        fun onChangedSelectedList(railRoadData: RailRoadData, isAdd: Boolean)
    }
}
