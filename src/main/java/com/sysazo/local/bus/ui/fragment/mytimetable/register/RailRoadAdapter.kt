/*
 * Shows each RailRoadData as a row with a checkbox and reports each tap to a RailRoadLister. A
 * row's tick is always taken from viewModel.selectedList, keyed by uniqueKey. The adapter never
 * changes that map itself, so the listener must update it; otherwise a rebound row loses its tick.
 */
package com.sysazo.local.bus.ui.fragment.mytimetable.register

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.BusStopRailRoadItemBinding
import com.sysazo.net.entity.railroad.RailRoadData

/**
 * 路線をチェックボックスで選択するためのRecyclerViewAdapter
 */
internal class RailRoadAdapter(
    val item: List<RailRoadData>,
    val viewModel: LinkSelectViewModel,
    val listener: RailRoadLister
) :
    RecyclerView.Adapter<RailRoadAdapter.ViewHolder>() {

    override fun getItemCount() = item.size

    /**
     * Every bind sets the tick again from the view model, so a recycled row does not keep the
     * previous item's state.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.binding.root.context
        val railRoadData = item[position]
        with(holder.binding) {
            // For example, a company name followed by the short name wrapped by the
            // common_brackets string.
            val coreText = context.getString(R.string.common_brackets, railRoadData.shortName)
            busInfoText.text = railRoadData.companyName + coreText
            // The new state is the opposite of what the box showed, and the listener gets that new
            // value.
            root.setOnClickListener {
                val isChecked = holder.binding.checkBox.isChecked
                holder.binding.checkBox.isChecked = !isChecked
                listener.onChangedSelectedList(railRoadData, !isChecked)
            }
            destinationNameText.text =
                context.getString(R.string.common_direction_name, railRoadData.directionName)
            checkBox.isChecked = viewModel.selectedList.containsKey(railRoadData.uniqueKey)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder.create(parent)

    class ViewHolder(val binding: BusStopRailRoadItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            fun create(parent: ViewGroup): ViewHolder =
                ViewHolder(
                    BusStopRailRoadItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
        }
    }

    interface RailRoadLister {
        fun onChangedSelectedList(railRoadData: RailRoadData, isChecked: Boolean)
    }
}
