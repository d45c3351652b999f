/*
 * setData replaces the whole list and redraws, with no per-item updates. Each bind sets the box
 * from the item's own flag and attaches a click handler that toggles the box and passes that item
 * to the listener. The adapter itself never changes the flag, so the next bind shows whatever the
 * listener stored.
 */
package com.sysazo.local.bus.ui.fragment.setting.history.directtimetable

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.widget.EllipsizeTextView

/**
 * The stop-to-stop search history with a check box each, for deleting several at once. Each item
 * carries its own checked flag; a tap flips the box and hands the item to the listener, whose view
 * model flips the flag.
 */
class DirectTimetableHistoryDeleteAdapter(private val listener: DirectTimetableHistoryListener) : RecyclerView.Adapter<DirectTimetableHistoryDeleteAdapter.ViewHolder>() {

    /**
     * The list given to setData is kept as is.
     */
    private var itemList: List<DirectTimetableHistorySearchCondition> = arrayListOf()

    fun setData(list: List<DirectTimetableHistorySearchCondition>?) {
        // A null list shows no rows.
        itemList = list ?: arrayListOf()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_direct_timetable_history_delete, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = itemList[position]
        holder.set(item)
        // A new handler is set on every bind, replacing the old one, so a reused holder reports
        // the item it now shows.
        holder.itemView.setOnClickListener {
            // Only the box is toggled here; until the listener updates item.isChecked, a rebind
            // resets the box to the old flag.
            holder.checkBox.toggle()
            listener.onSelectedItemChanged(item)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = view.findViewById(R.id.check_box)
        private val name: EllipsizeTextView = view.findViewById(R.id.direct_timetable_history_name)

        fun set(item: DirectTimetableHistorySearchCondition) {
            checkBox.isChecked = item.isChecked
            val start = item.searchCondition.start?.name
            val goal = item.searchCondition.goal?.name
            if (start == null || goal == null) {
                // INVISIBLE rather than GONE, so the row keeps the name's space when the start or
                // goal has no name.
                name.visibility = View.INVISIBLE
                return
            }
            // Reset to visible, because a reused holder may have hidden the name for an earlier
            // item.
            name.visibility = View.VISIBLE
            name.setText(start, goal)
        }
    }

    interface DirectTimetableHistoryListener {
        fun onSelectedItemChanged(selectCondition: DirectTimetableHistorySearchCondition)
    }
}
