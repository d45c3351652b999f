/*
 * Draws a drawer row holding a banner that asks the user to turn on notifications. setData
 * attaches two button handlers. Both mark the banner deleted through a FlagUseCase backed by
 * DrawerInfoPreferences, hide the menu item, ask the listener to select this row and refresh, and
 * then log an analytics event with their own label. Only the positive button also turns push on,
 * updates the daily revision and shows a toast. setFocus does nothing for this row.
 */
package com.sysazo.local.bus.ui.drawer.item

import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.appsupport.PushSettings
import com.sysazo.appsupport.SmartpassLinks
import com.sysazo.contents.drawermenu.MenuItem
import com.sysazo.infra.DrawerInfoPreferences
import com.sysazo.local.bus.au.gl.R
import com.sysazo.usecase.FlagUseCase

class DrawerItemNotificationAppealBanner(itemView: View) : DrawerItem(itemView) {

    override fun setFocus(focus: Boolean) {

    }

    override fun setData(data: MenuItem, listener: DrawerItemListener?) {
        val context = itemView.context
        val preferences = DrawerInfoPreferences(context)
        // A new preferences object and use case are created on each setData call. Both handlers
        // share them.
        val drawerUseCase = FlagUseCase(repository = preferences)

        itemView.findViewById<TextView>(R.id.drawer_notification_setting_appeal_banner_positive)
            .run {
                setOnClickListener {
                    drawerUseCase.setAppealBannerDeleted(true)
                    // As the first-run push screen's "receive" does.
                    PushSettings.setPushEnabled(itemView.context, true)
                    SmartpassLinks.updateDailyRevision(itemView.context, true)
                    Toast.makeText(
                        itemView.context,
                        R.string.drawer_notification_setting_complete_message,
                        Toast.LENGTH_SHORT
                    ).show()
                    // The item is hidden in the menu data before the listener is notified, so the
                    // refresh no longer includes the banner.
                    data.isVisible = false
                    listener?.onDrawerItemSelected(this@DrawerItemNotificationAppealBanner)
                    listener?.notifyDataSetChanged()

                    // The label means "notifications on". It tells this event apart from the
                    // delete button's event.
                    AnalyticsLogger.logEvent(EventSet.DrawerNotificationBanner("通知オン"))
                }
            }

        itemView.findViewById<TextView>(R.id.drawer_notification_setting_appeal_banner_negative)
            .run {
                setOnClickListener {
                    // Dismissing only marks the banner deleted. Push settings are left unchanged.
                    drawerUseCase.setAppealBannerDeleted(true)
                    data.isVisible = false
                    listener?.onDrawerItemSelected(this@DrawerItemNotificationAppealBanner)
                    listener?.notifyDataSetChanged()

                    // The label means "delete".
                    AnalyticsLogger.logEvent(EventSet.DrawerNotificationBanner("削除"))
                }
            }
        // The base setData runs only after both click handlers are attached.
        super.setData(data, listener)
    }

}
