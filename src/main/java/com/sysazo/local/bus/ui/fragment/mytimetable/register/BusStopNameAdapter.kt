/*
 * Shows a list of SpotData entries as rows of bus stop names and hands a tapped entry to a
 * BusStopNameLister. Rows are inflated through ViewHolder.create. Each time a row is bound,
 * onBindViewHolder writes its name and installs its click handler.
 */
package com.sysazo.local.bus.ui.fragment.mytimetable.register

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.local.bus.binding.RowBusStopItemBinding
import com.sysazo.net.entity.spot.SpotData

class BusStopNameAdapter(val item: List<SpotData>, val listener: BusStopNameLister) : RecyclerView.Adapter<BusStopNameAdapter.ViewHolder>() {
    interface BusStopNameLister {
        fun onClickItem(spotData: SpotData)
    }

    class ViewHolder(val binding: RowBusStopItemBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            fun create(parent: ViewGroup): ViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = RowBusStopItemBinding.inflate(inflater, parent, false)
                return ViewHolder(binding)
            }
        }
    }

    override fun getItemCount(): Int = item.size

    /**
     * The click lambda reads item[position] when tapped, so the listener gets the SpotData at the
     * position this holder was last bound to.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.busStopName.text = item[position].name
        holder.binding.root.setOnClickListener { listener.onClickItem(item[position]) }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.create(parent)
    }

}
