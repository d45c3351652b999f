/*
 * Forwards app widget broadcasts to MyTimetableWidgetJobService. Update broadcasts become a layout
 * update whose type comes from the runtime class name. Deletions reach the service through
 * onDeleted, and every other action is queued as work. Subclasses therefore share this routing but
 * get their own layout type.
 */
package com.sysazo.appwidget.bus.realtime

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService
import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData

open class RealTimeBusWidgetBase : AppWidgetProvider() {

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        MyTimetableWidgetJobService.sendWidgetDeleted(context, appWidgetIds)
    }

    /**
     * super.onReceive runs first and dispatches to onDeleted and the other callbacks, so a delete
     * broadcast also falls into the else branch and is queued as well.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        when (intent.action) {
            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                val type: WidgetMyTimetableData.WidgetLayoutType =
                        WidgetMyTimetableData.WidgetLayoutType.getLayoutType(javaClass.name)
                MyTimetableWidgetJobService.sendLayoutUpdate(context, intent, type)
            }
            else -> MyTimetableWidgetJobService.enqueueWork(context, intent)
        }
    }

    companion object {
        /**
         * Provider名から Intent を作成する
         * @param context コンテキスト
         * @return 生成した Intent
         */
        fun newIntent(context: Context): Intent {
            // This always targets this base class, never the calling subclass.
            return Intent(context, RealTimeBusWidgetBase::class.java)
        }
    }
}
