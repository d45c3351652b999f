/*
 * Lists saved direct timetable search conditions in a RecyclerView, one row per condition showing
 * its start and goal names. The tapped condition is handed to DirectTimetableHistoryListener.
 * setData swaps in a whole new list and redraws every row, and a null list shows nothing.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.fragment.directtimetable.top.DirectTimetableSearchCondition
import com.sysazo.local.bus.ui.widget.EllipsizeTextView

class DirectTimetableHistoryAdapter(val listener: DirectTimetableHistoryListener) : RecyclerView.Adapter<DirectTimetableHistoryAdapter.ViewHolder>() {

    private var itemList: List<DirectTimetableSearchCondition> = arrayListOf()

    override fun getItemCount(): Int {
        return itemList.size
    }

    fun setData(list: List<DirectTimetableSearchCondition>?) {
        itemList = list ?: arrayListOf()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val searchCondition = itemList[position]
        holder.setSearchCondition(searchCondition)
        // The listener is set again on each bind, so a reused row reports the condition now at its
        // position.
        holder.itemView.setOnClickListener {
            listener.onSelected(searchCondition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_direct_timetable_history, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(val item: View) : RecyclerView.ViewHolder(item) {

        private val name = itemView.findViewById<EllipsizeTextView>(R.id.direct_timetable_history_name)

        fun setSearchCondition(searchCondition: DirectTimetableSearchCondition) {
            val start = searchCondition.start?.name
            val goal = searchCondition.goal?.name
            // A condition missing either name is made INVISIBLE rather than GONE, so the row keeps
            // its height. VISIBLE is restored below because the holder may be reused after being
            // hidden.
            if (start == null || goal == null) {
                name.visibility = View.INVISIBLE
                return
            }
            name.visibility = View.VISIBLE
            name.setText(start, goal)
        }
    }

    interface DirectTimetableHistoryListener {
        fun onSelected(searchCondition: DirectTimetableSearchCondition)
    }
}
