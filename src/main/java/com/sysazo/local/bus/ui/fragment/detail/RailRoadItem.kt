/*
 * Renders one rail road direction as a selectable row in a Groupie list. It shows the next
 * departure times from the matching latest timetable entry and a link to the first diagram's bus
 * stops. The tick is read from the view model's selectedList. Taps, bus stop requests and messages
 * all go out through RailRoadItemListener, and the item never edits selectedList itself.
 */
package com.sysazo.local.bus.ui.fragment.detail

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.RailRoadItemBinding
import com.sysazo.net.entity.railroad.RailRoadData
import com.sysazo.net.entity.timetable.DiagramData
import com.sysazo.net.entity.timetable.LatestTimetableData
import com.xwray.groupie.viewbinding.BindableItem

data class RailRoadItem(
    private val railRoadData: RailRoadData,
    private val latestTimetableList: List<LatestTimetableData>?,
    private val viewModel: BusStopDetailViewModel,
    private val isShowDivider: Boolean,
    private val listener: RailRoadItemListener
) : BindableItem<RailRoadItemBinding>() {

    /**
     * Groupie matches rows by this id, so two items sharing railRoadData.id count as the same row.
     */
    override fun getId(): Long {
        return railRoadData.id.toLong()
    }

    override fun getLayout(): Int {
        return R.layout.row_rail_road_item
    }

    override fun initializeViewBinding(view: View): RailRoadItemBinding {
        return RailRoadItemBinding.bind(view)
    }

    override fun bind(viewBinding: RailRoadItemBinding, position: Int) {
        val context = viewBinding.root.context
        viewBinding.directionText.text = context.getString(R.string.common_direction_name, railRoadData.directionName)
        setupTimetableString(viewBinding.timetableText)
        setupBusStops(viewBinding.busStopText)
        // The tick is recomputed from selectedList on every bind, so a recycled row does not keep
        // a stale check.
        viewBinding.checkBox.isChecked = viewModel.selectedList.containsKey(railRoadData.uniqueKey)

        viewBinding.root.setOnClickListener {
            onClickView(viewBinding.checkBox, context)
        }

        viewBinding.dividerView.visibility = if (!isShowDivider) View.GONE else View.VISIBLE
    }

    /**
     * With no matching timetable entry the text is blank, and with an entry but no diagrams it
     * reads out of service today. Otherwise the departure times are joined by two spaces, so 08:10
     * and 08:40 become "08:10  08:40".
     */
    private fun setupTimetableString(view: TextView) {
        val latestTimetableData = getLatestTimetableData() ?: run {
            view.text = ""
            return
        }
        val diagrams = latestTimetableData.diagrams
        if (diagrams.isNullOrEmpty()) {
            view.setText(R.string.timetable_out_of_service_today)
        } else {
            view.text = diagrams.joinToString(separator = "  ") {
                it.time
            }
        }
    }

    /**
     * The bus stop link is shown only when the first diagram has an operationId, and a click
     * passes that same diagram on.
     */
    private fun setupBusStops(view: View) {
        val diagramData = getLatestDiagramData()
        if (diagramData?.operationId != null) {
            view.visibility = View.VISIBLE
            view.setOnClickListener {
                listener.showBusStops(diagramData)
            }
        } else {
            view.visibility = View.GONE
        }
    }

    private fun onClickView(box: CheckBox, context: Context) {
        val maxCount = 6
        val newChecked = !box.isChecked
        // With 5 selected, a tap checks the box and reports it. With 6 selected, a tap shows the
        // toast and leaves the box unchecked. Unchecking goes through at any size.
        val size = viewModel.selectedList.size
        // Checking beyond the limit is refused; the toast only appears when exactly at the limit
        if (newChecked && size >= maxCount) {
            if (size == maxCount) {
                listener.showToast(context.getString(R.string.rail_road_select_max_message, maxCount.toString()))
            }
            return
        }
        // The box is flipped here, while selectedList changes only if the listener updates it;
        // bind reads it again on the next rebind.
        box.isChecked = newChecked
        listener.onChangedSelectedList(railRoadData, newChecked)
    }

    private fun getLatestTimetableData(): LatestTimetableData? {
        // Returns the first entry whose link id and direction key both match, or null when the
        // list is null or nothing matches.
        return latestTimetableList?.find { latestTimetableData ->
            latestTimetableData.linkId == railRoadData.id && latestTimetableData.directionKey == railRoadData.directionKeyString
        }
    }

    private fun getLatestDiagramData(): DiagramData? {
        return getLatestTimetableData()?.diagrams?.getOrNull(0)
    }

    interface RailRoadItemListener {

        fun showBusStops(diagramData: DiagramData)

        fun showToast(message: String)

        fun onChangedSelectedList(railRoadData: RailRoadData, isChecked: Boolean)
    }
}
