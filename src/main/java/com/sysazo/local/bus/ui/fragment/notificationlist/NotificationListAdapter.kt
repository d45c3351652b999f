/*
 * Lists notifications in a RecyclerView with a single row type. Each row shows an unread icon, an
 * optional title and message, and the time it was received. A tap hands the row's model to a
 * NotificationListEventListener. The list is fixed at construction, so showing new data needs a
 * new adapter.
 */
package com.sysazo.local.bus.ui.fragment.notificationlist

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.consts.notification.NotificationModel
import com.sysazo.local.bus.au.gl.R
import com.sysazo.util.DateUtils
import java.util.Date

class NotificationListAdapter(
        private val notificationList: List<NotificationModel>,
        private val listener: NotificationListEventListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return notificationList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_notification_list, parent, false)
        return NotificationListViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (notificationList.isNotEmpty()) {
            // The cast holds because onCreateViewHolder only ever creates
            // NotificationListViewHolder.
            val viewHolder = holder as NotificationListViewHolder
            val model = notificationList[position]
            // 未読の場合に未読アイコンを表示
            if (!model.isRead) {
                // Both branches set visibility so a recycled row never shows another item's state;
                // the same holds for title and message.
                viewHolder.newIcon.visibility = VISIBLE
            } else {
                viewHolder.newIcon.visibility = GONE
            }
            // タイトルが存在する場合にタイトルを表示
            if (!model.title.isNullOrEmpty()) {
                viewHolder.title.text = model.title
                viewHolder.title.visibility = VISIBLE
            } else {
                viewHolder.title.visibility = GONE
            }
            // メッセージが存在する場合にメッセージを表示
            if (!model.message.isNullOrEmpty()) {
                viewHolder.message.text = model.message
                viewHolder.message.visibility = VISIBLE
            } else {
                viewHolder.message.visibility = GONE
            }
            // receiveTime is taken as epoch milliseconds by Date(long), then shown as month, day
            // and time in Japanese form.
            viewHolder.receiveDate.text = DateUtils.formatDate(Date(model.receiveTime), DateUtils.DateFormat.DATETIME_JP_MONTH_DAY)
            // The item is looked up by the position seen at bind time.
            viewHolder.view.setOnClickListener { listener.onClickItem(notificationList[position]) }
        }
    }

    /**
     * Looks up the row's views once per inflated row, not on each bind.
     */
    class NotificationListViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val newIcon = view.findViewById<ImageView>(R.id.notification_list_item_new_icon)
        val title = view.findViewById<TextView>(R.id.notification_list_item_title)
        val message = view.findViewById<TextView>(R.id.notification_list_item_message)
        val receiveDate = view.findViewById<TextView>(R.id.notification_list_item_receive_date)
    }
}
