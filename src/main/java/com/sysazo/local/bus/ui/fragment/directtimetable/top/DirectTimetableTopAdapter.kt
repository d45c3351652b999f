/*
 * Turns the search history into a fixed row layout. Position 0 is always the header, and the rows
 * below depend only on the history size. setHistory replaces the list and redraws all rows.
 * getItemCount and getItemViewType both derive positions from that size and MAX_HISTORY_COUNT, so
 * the two must change together. onBindViewHolder looks up views by id on each bind, because the
 * holders are anonymous and hold no references.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable.top

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.widget.EllipsizeTextView

/**
 * The stop-to-stop search page's list: a history header, the latest searches (at most
 * [MAX_HISTORY_COUNT]) and a "more" cell when there are more, or a message when there are none.
 */
class DirectTimetableTopAdapter(context: Context, val listener: DirectTimetableTopAdapterListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface DirectTimetableTopAdapterListener {
        fun onClickHistoryMore()
        fun onClickHistory(condition: DirectTimetableSearchCondition)
    }

    companion object {
        /**
         * Caps the history rows. The "more" cell appears only when the list is longer than this.
         */
        private const val MAX_HISTORY_COUNT = 5
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_HISTORY = 1
        private const val VIEW_TYPE_MORE = 2
        private const val VIEW_TYPE_EMPTY = 3
    }

    private val inflater = LayoutInflater.from(context)
    /**
     * Never null, because setHistory turns null into an empty list, which shows the empty-message
     * row.
     */
    private var historyList: List<DirectTimetableSearchCondition> = emptyList()

    fun setHistory(list: List<DirectTimetableSearchCondition>?) {
        historyList = list ?: emptyList()
        notifyDataSetChanged()
    }

    /**
     * Worked example: 8 searches give 1 + 6 = 7 rows (header, 5 history, more). 3 searches give 4
     * rows. None gives 2 rows (header and message).
     */
    override fun getItemCount(): Int = 1 + when {
        historyList.isEmpty() -> 1
        historyList.size > MAX_HISTORY_COUNT -> MAX_HISTORY_COUNT + 1
        else -> historyList.size
    }

    override fun getItemViewType(position: Int): Int = when {
        position == 0 -> VIEW_TYPE_HEADER
        historyList.isEmpty() -> VIEW_TYPE_EMPTY
        // This type is reached only at position 6, which exists only when there are more than 5
        // searches. So the "more" cell is always the last row.
        position > MAX_HISTORY_COUNT -> VIEW_TYPE_MORE
        else -> VIEW_TYPE_HISTORY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when (viewType) {
            VIEW_TYPE_HEADER -> R.layout.row_word_search_header
            VIEW_TYPE_HISTORY -> R.layout.item_direct_timetable_history
            VIEW_TYPE_MORE -> R.layout.row_word_search_more
            else -> R.layout.row_word_search_spot_empty
        }
        // An anonymous holder is enough because each bind finds its views afresh.
        return object : RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        when (getItemViewType(position)) {
            VIEW_TYPE_HEADER -> itemView.findViewById<TextView>(R.id.title).setText(R.string.setting_direction_timetable_history)
            VIEW_TYPE_EMPTY -> itemView.findViewById<TextView>(R.id.spot_empty_message).setText(R.string.common_history_empty)
            VIEW_TYPE_MORE -> itemView.setOnClickListener(MoreCellClickListener(this))
            VIEW_TYPE_HISTORY -> {
                // Subtracts 1 because the header takes position 0. So positions 1–5 map to history
                // entries 0–4, the newest first if the list is kept in that order.
                val condition = historyList[position - 1]
                val start = condition.start?.name
                val goal = condition.goal?.name
                val name = itemView.findViewById<EllipsizeTextView>(R.id.direct_timetable_history_name)
                // When either end has no name, the text is made INVISIBLE rather than GONE, so the
                // row keeps its height. Tapping it still reports the condition.
                if (start != null && goal != null) {
                    name.visibility = View.VISIBLE
                    name.setText(start, goal)
                } else {
                    name.visibility = View.INVISIBLE
                }
                itemView.setOnClickListener { listener.onClickHistory(condition) }
            }
        }
    }
}
