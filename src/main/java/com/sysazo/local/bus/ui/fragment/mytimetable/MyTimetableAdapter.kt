/*
 * Feeds a RecyclerView with the user's saved timetables and turns row events into calls on
 * MyTimetableAdapterListener. Row clicks arrive through MyTimetableViewHolderListener and are
 * mostly passed straight on, while the row menu button opens a PopupMenu whose items are set up
 * for that timetable. The rows are held in timetables, which stays null until onLoadMyTimetable
 * supplies data, so insert, onUpdateData and onUpdateAllData do nothing before the first load. A
 * delete chosen in the menu removes the row locally before the listener is told, and
 * onFragmentPause dismisses any open menu.
 */
package com.sysazo.local.bus.ui.fragment.mytimetable

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData
import com.sysazo.local.bus.au.gl.R
import com.sysazo.net.entity.timetable.BusInformation

/**
 * マイ時刻表画面でのリストアダプタクラス
 */
class MyTimetableAdapter(
    private val context: Context,
    private val listener: MyTimetableAdapterListener,
) : androidx.recyclerview.widget.RecyclerView.Adapter<MyTimetableViewHolder>(),
    MyTimetableViewHolder.MyTimetableViewHolderListener {

    /**
     * Null until the first onLoadMyTimetable, and getItemCount reports 0 while it is null.
     */
    private var timetables: MutableList<MyTimetableData>? = null
    /**
     * Holds the popup now on screen, so that a new menu or a pause can dismiss it; it is cleared
     * once an item is picked.
     */
    private var popupMenu: androidx.appcompat.widget.PopupMenu? = null

    interface MyTimetableAdapterListener {
        fun onClickMyTimetable(myTimetable: MyTimetableData?)
        fun onClickBusLocation(myTimetable: MyTimetableData?)
        fun onClickBusLocationNotification(myTimetable: MyTimetableData?)
        fun onClickDetailBusLocation(myTimetable: MyTimetableData?)
        fun onClickDiagramRevision(revisionPageUrl: String?)
        fun onClickLinkEditButton(myTimetable: MyTimetableData?)
        fun onClickAlarmSettingMenu(myTimetable: MyTimetableData?)
        fun onClickEditMenu(myTimetable: MyTimetableData?)
        fun onClickDeleteMenu(myTimetable: MyTimetableData?)
        fun onShowPopMenu()
    }

    private fun clickMenu(view: View, myTimetable: MyTimetableData?) {
        // Only one row menu is open at a time, because the previous popup is dismissed before a
        // new one is built.
        popupMenu?.dismiss()
        val popupMenu = androidx.appcompat.widget.PopupMenu(context, view).apply {
            menuInflater.inflate(R.menu.menu_my_timetable_individual, menu)
            // Only the first diagram revision is used, and the revision item is made visible, with
            // its display message in the title, only when at least one revision exists.
            myTimetable?.diagramRevisions?.firstOrNull()?.also {
                menu.findItem(R.id.my_timetable_menu_revision_info)?.isVisible = true
                menu.findItem(R.id.my_timetable_menu_revision_info)?.title = context.getString(
                    R.string.my_timetable_menu_diagram_revision_to_status,
                    context.getString(R.string.my_timetable_diagram_revision),
                    it.getRevisionDisplayMessage(context)
                )
            }
            // バスロケーションがある場合のみロケーション詳細メニューを表示
            if (myTimetable?.hasBusLocation() == true) {
                menu.findItem(R.id.my_timetable_menu_bus_location)?.isVisible = true
            }
            setOnMenuItemClickListener(createOnMenuItemClickListener(myTimetable))
        }
        this.popupMenu = popupMenu
        popupMenu.show()
        // The listener is told after the popup is shown.
        listener.onShowPopMenu()
    }

    private fun createOnMenuItemClickListener(myTimetable: MyTimetableData?): PopupMenu.OnMenuItemClickListener {
        return PopupMenu.OnMenuItemClickListener { item ->
            popupMenu = null
            when (item.itemId) {
                R.id.my_timetable_menu_alarm -> {
                    listener.onClickAlarmSettingMenu(myTimetable)
                    return@OnMenuItemClickListener true
                }
                R.id.my_timetable_menu_bus_location -> {
                    listener.onClickDetailBusLocation(myTimetable)
                    return@OnMenuItemClickListener true
                }
                R.id.my_timetable_menu_revision_info -> {
                    listener.onClickDiagramRevision(
                        myTimetable?.getRevisionDetailUrl(context)
                    )
                    return@OnMenuItemClickListener true
                }
                R.id.my_timetable_menu_edit -> {
                    listener.onClickEditMenu(myTimetable)
                    return@OnMenuItemClickListener true
                }
                R.id.my_timetable_menu_delete -> {
                    // A delete needs both a loaded list and a timetable with an id of 0 or more;
                    // otherwise nothing is removed and the listener is not called. For example,
                    // with ids [3, 7, 9], deleting id 7 removes index 1 and notifies position 1.
                    // If id 7 is not in the list, no row is removed but the listener is still
                    // called.
                    this.timetables?.also { timetables ->
                        myTimetable?.takeIf { it.id >= 0 }?.also {
                            val index = timetables.indexOfFirst { timetable ->
                                timetable.id == it.id
                            }
                            if (index >= 0) {
                                this.timetables?.removeAt(index)
                                notifyItemRemoved(index)
                            }
                            listener.onClickDeleteMenu(myTimetable)
                        }
                    }
                    return@OnMenuItemClickListener true
                }
                else -> {
                    return@OnMenuItemClickListener false
                }
            }
        }
    }

    private fun setTimetables(timetables: MutableList<MyTimetableData>?) {
        this.timetables = timetables
        // Each timetable gets onTimetableLoaded as it is taken in, on both the partial and the
        // full reload paths.
        this.timetables?.forEach { it.onTimetableLoaded() }
    }

    override fun getItemCount(): Int {
        return timetables?.size ?: 0
    }

    fun insert(position: Int, myTimetable: MyTimetableData) {
        timetables?.also {
            // Positions at or past the end append the item. With 3 items, insert(5, x) appends at
            // index 3 and notifies minOf(5, 3) = 3, while insert(1, x) adds at index 1 and
            // notifies position 1.
            if (position < it.size) {
                it.add(position, myTimetable)
            } else {
                it.add(myTimetable)
            }
            notifyItemInserted(minOf(position, it.size - 1))
        }
    }

    override fun onBindViewHolder(holder: MyTimetableViewHolder, position: Int) {
        // RecyclerView only asks for positions below getItemCount, which is 0 while the list is
        // null.
        holder.onBindViewHolder(this.timetables?.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyTimetableViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.row_my_timetable, parent, false)
        return MyTimetableViewHolder(view, this)
    }

    override fun onClickMyTimetable(myTimetable: MyTimetableData) {
        listener.onClickMyTimetable(myTimetable)
    }

    override fun onClickBusLocation(myTimetable: MyTimetableData) {
        listener.onClickBusLocation(myTimetable)
    }

    override fun onClickBusLocationNotification(myTimetable: MyTimetableData) {
        listener.onClickBusLocationNotification(myTimetable)
    }

    override fun onClickBusInformation(information: BusInformation) {

    }

    override fun onClickDiagramRevision(revisionPageUrl: String) {
        listener.onClickDiagramRevision(revisionPageUrl)
    }

    override fun onClickLinkEditButton(myTimetable: MyTimetableData) {
        listener.onClickLinkEditButton(myTimetable)
    }

    override fun onClickMenu(view: View, myTimetable: MyTimetableData) {
        clickMenu(view, myTimetable)
    }

    fun onFragmentPause() {
        popupMenu?.dismiss()
    }

    fun onLoadMyTimetable(timetables: List<MyTimetableData>?) {
        // A null argument leaves the current rows as they are.
        timetables?.also {
            val oldTimetableList = this.timetables
            // Equal sizes take the partial path, which compares items by index with != and redraws
            // only the changed positions. For example, old [A, B, C] and new [A, B', C] notify
            // only position 1. A list of another length, or the first load, triggers a full
            // refresh.
            if (oldTimetableList != null && oldTimetableList.size == it.size) {
                val changePositions = mutableListOf<Int>()
                it.forEachIndexed { index, myTimetable ->
                    if (oldTimetableList[index] != myTimetable) {
                        changePositions.add(index)
                    }
                }
                // 差がある場合のデータ更新処理
                val newList = it.toMutableList()
                this.setTimetables(newList)
                changePositions.forEach {
                    notifyItemChanged(it)
                }
            } else {
                // データ全更新処理
                val newList = it.toMutableList()
                this.setTimetables(newList)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Redraws every row without replacing any data, and does nothing before the first load.
     */
    fun onUpdateAllData() {
        if (this.timetables != null) {
            notifyDataSetChanged()
        }
    }

    fun onUpdateData(myTimetable: MyTimetableData) {
        // The row is matched by id, but the slot that is set and redrawn comes from the stored
        // item's index field, and the update happens only while that index is below the list size.
        this.timetables?.firstOrNull { timetable -> myTimetable.id == timetable.id }
            ?.also { timetable ->
                if ((this.timetables?.size ?: 0) > timetable.index) {
                    this.timetables?.set(timetable.index, myTimetable)
                    notifyItemChanged(timetable.index)
                }
            }
    }
}
