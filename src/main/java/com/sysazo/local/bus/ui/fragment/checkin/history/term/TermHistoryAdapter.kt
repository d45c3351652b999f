/*
 * Displays paged check-in history rows and reports taps. Paging hands each TermHistoryItem to
 * ViewHolder.set, which pushes the check-in information, the section-header flag, and date and
 * time strings into the data-binding layout. A tap reads the information back from the binding and
 * passes it to Listener.
 */
package com.sysazo.local.bus.ui.fragment.checkin.history.term

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.local.bus.binding.RowCheckInHistoryTermItemBinding
import com.sysazo.net.entity.checkin.CheckInInformation
import com.sysazo.util.DateUtils
import com.sysazo.util.binding.formatDate

class TermHistoryAdapter(
    private val listener: Listener,
) : PagingDataAdapter<TermHistoryItem, TermHistoryAdapter.ViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem can return null for a placeholder that has not loaded yet; set then leaves the
        // row's previous bindings in place.
        holder.set(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.create(parent, listener)
    }

    class ViewHolder(
        private val binding: RowCheckInHistoryTermItemBinding,
        listener: Listener,
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.rootLayout.setOnClickListener {
                // The binding is read when the tap happens, so the listener gets whatever item the
                // recycled holder shows at that moment, and a row that was never bound ignores
                // taps.
                binding.checkInInformation?.let { information ->
                    listener.onClickItem(information)
                }
            }
        }

        fun set(item: TermHistoryItem?) {
            item?.let {
                binding.setCheckInInformation(item.checkInInfo)
                binding.setTermAgreed(item.showSectionHeader)
                // The same lastCheckInDate feeds both strings: its date part becomes the title and
                // its time part the description.
                binding.setTermTitle(formatDate(item.checkInInfo.lastCheckInDate, DateUtils.DateFormat.DATE_SPLIT_SLASH))
                binding.setTermDescription(formatDate(item.checkInInfo.lastCheckInDate, DateUtils.DateFormat.TIME_SPLIT_COLON))
                // Applies the bindings now rather than on the next frame, so a recycled row does
                // not briefly show its old item.
                binding.executePendingBindings()
            }
        }

        companion object {
            fun create(parent: ViewGroup, listener: Listener): ViewHolder {
                val binding = RowCheckInHistoryTermItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ViewHolder(binding, listener)
            }
        }
    }

    interface Listener {
        fun onClickItem(information: CheckInInformation)
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TermHistoryItem>() {

            override fun areItemsTheSame(oldItem: TermHistoryItem, newItem: TermHistoryItem): Boolean {
                // Rows are matched by node id, but content equality also compares
                // showSectionHeader, so a row whose header flag changes is rebound.
                return oldItem.checkInInfo.nodeId == newItem.checkInInfo.nodeId
            }

            override fun areContentsTheSame(oldItem: TermHistoryItem, newItem: TermHistoryItem): Boolean {
                return oldItem == newItem
            }
        }
    }
}
