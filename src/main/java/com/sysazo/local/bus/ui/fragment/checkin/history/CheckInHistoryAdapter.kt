/*
 * Shows check-in records from paged data as list rows. The paging adapter passes each position's
 * item to ViewHolder.set. ViewHolder.create inflates each row and hands it the listener, so a tap
 * forwards the record last bound to that row. DIFF_CALLBACK tells paging which rows are the same
 * record and which need rebinding.
 */
package com.sysazo.local.bus.ui.fragment.checkin.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.local.bus.binding.RowCheckInHistoryBinding
import com.sysazo.net.entity.checkin.CheckInInformation
import com.sysazo.util.DateUtils
import com.sysazo.util.binding.formatDate

/**
 * 履歴一覧のアダプター。
 */
class CheckInHistoryAdapter(
    private val listener: Listener
) : PagingDataAdapter<CheckInInformation, CheckInHistoryAdapter.ViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem can return null while a page is not loaded yet, and set ignores that case.
        holder.set(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.create(parent, listener)
    }

    class ViewHolder(
        private val binding: RowCheckInHistoryBinding,
        listener: Listener
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {
                // The record is read from the binding at tap time, so a recycled holder reports
                // its current row; before any bind the tap does nothing.
                binding.checkInInformation?.let(listener::onSelected)
            }
        }

        fun set(information: CheckInInformation?) {
            // A null item returns early, so the row keeps whatever it showed before.
            information ?: return
            binding.setCheckInInformation(information)
            binding.title = formatDate(information.lastCheckInDate, DateUtils.DateFormat.DATETIME_UNIT_MINUTE_SPLIT_SLASH)
            // Applies the bindings now, so the row is measured with its new data and not one frame
            // later.
            binding.executePendingBindings()
        }

        companion object {
            fun create(parent: ViewGroup, listener: Listener): ViewHolder {
                val binding = RowCheckInHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ViewHolder(binding, listener)
            }
        }
    }

    /**
     * リスナー。
     */
    interface Listener {
        /**
         * 行選択時の通知を行う。
         *
         * @param information 選択したチェックイン情報
         */
        fun onSelected(information: CheckInInformation)
    }

    companion object {
        /**
         * ページング用の差分コールバック。
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CheckInInformation>() {
            override fun areItemsTheSame(oldItem: CheckInInformation, newItem: CheckInInformation): Boolean {
                // Rows count as the same record when nodeId matches, even if other fields changed;
                // areContentsTheSame then decides whether to rebind.
                return oldItem.nodeId == newItem.nodeId
            }

            override fun areContentsTheSame(oldItem: CheckInInformation, newItem: CheckInInformation): Boolean {
                // Relies on CheckInInformation's equals, so any field it compares triggers a
                // rebind.
                return oldItem == newItem
            }
        }
    }
}
