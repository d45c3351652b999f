/*
 * Drives the approaching-bus home screen widgets: it routes incoming widget actions, redraws their
 * remote views and deletes widgets whose timetable is gone. Stored widget data sits in an
 * ApproachingWidgetUpdater that is built with this controller as its listener, and requests for
 * fresh approaching data go out through that store. onApproachingUpdated binds the tap, refresh
 * and auth click intents and pushes the views. Action strings are matched against the stored
 * widget for the given id in handleAction. Deleting a widget first renders a deleted-timetable
 * state, then drops the widget from the store and releases its id.
 */
package com.sysazo.appwidget.bus.mytimetable.approaching.ui

import android.appwidget.AppWidgetHost
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.appsupport.SmartpassLinks
import com.sysazo.appwidget.bus.mytimetable.AppWidgetUpdater
import com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService
import com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetUtils
import com.sysazo.appwidget.bus.realtime.RealTimeBusWidgetBase
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData
import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData
import com.sysazo.database.realm.RealmBaseHandler
import com.sysazo.database.realm.timetable.RMMyTimetableHandler
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.activity.intent.action.FunctionAction

class ApproachingWidgetController(context: Context) : AppWidgetUpdater(context), ApproachingWidgetUpdater.ApproachingUpdateListener {

    private val context: Context
    private val dataStore: ApproachingWidgetUpdater
    /**
     * Data URI attached to every click PendingIntent built here, derived from the job service's
     * simple class name.
     */
    private val actionUri: Uri

    init {
        this.context = context
        val packageName = MyTimetableWidgetJobService::class.java.simpleName
        this.actionUri = MyTimetableWidgetUtils.buildWidgetUri(context, packageName).build()
        // The store receives this controller as its update listener.
        this.dataStore = ApproachingWidgetUpdater(context, this)
    }

    fun onEnabled() {}

    /**
     * Each widget is switched to the deleted view while its layout can still be built from the
     * data, and only then is its record removed from the store.
     */
    private fun deleteWidgets(widgets: List<WidgetMyTimetableData>) {
        for (widget in widgets) {
            removeWidget(widget)
            dataStore.deleteWidget(widget)
        }
    }

    /**
     * Shows the loading state with the refresh button hidden and pushes that view before asking
     * the store for fresh data; if no layout can be built for the data, nothing happens.
     */
    private fun updateLayout(widgetId: Int, data: WidgetMyTimetableData) {
        val layout = data.getApproachingLayout(context)
        layout?.let {
            it.setRealtimeUpdateVisible(false)
            it.updateLoadingState(true)
            updateWidgetViews(widgetId, it)
            dataStore.fetchApproachingData(widgetId, data)
        }
    }

    private fun removeWidget(data: WidgetMyTimetableData) {
        removeWidgetView(data, data.getApproachingLayout(context))
    }

    private fun launchBusLocation(data: WidgetMyTimetableData) {
        AnalyticsLogger.logParamEvent(AnalyticsEvent.BusWidgetScreenEvent())
        val intent = FunctionAction.createBusLocationIntent(context, data.busStopCode, data.busStopName, data.railRoadList, "widget")
        // The context here need not be an activity, so FLAG_ACTIVITY_NEW_TASK is required;
        // MULTIPLE_TASK lets each launch open its own task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        context.startActivity(intent)
    }

    /**
     * Null data, meaning no stored widget for the id, ignores the action. Refresh redraws as
     * loading, a tap or an auth tap opens bus location for the stop, and any other action string
     * just fetches again.
     */
    private fun handleAction(action: String, widgetId: Int, data: WidgetMyTimetableData?) {
        data?.let {
            when (action) {
                "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_BUTTON_UPDATE" ->
                    updateLayout(widgetId, it)
                "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_WIDGET_CLICK" -> launchBusLocation(it)
                "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_BUTTON_AUTH" -> {
                    launchBusLocation(it)
                    AnalyticsLogger.logEvent(EventSet.RealtimeBusWidget("認証ボタン押下"))
                }
                else -> dataStore.fetchApproachingData(widgetId, it)
            }
        }
    }

    private fun bindAuthClick(views: WidgetApproachingRemoteViews, widgetId: Int, data: WidgetMyTimetableData) {
        // The auth area is visible only while authentication is needed, and tapping it sends
        // ACTION_BUTTON_AUTH back for this widget.
        views.setRealtimeAuthVisible(SmartpassLinks.isSmartpassAuthNeeded(context))
        views.setOnClickPendingIntent(R.id.wgt_realtime_need_auth_layout, MyTimetableWidgetJobService.createPendingIntent(context, RealTimeBusWidgetBase.newIntent(context), widgetId, actionUri, data, "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_BUTTON_AUTH"))
    }

    private fun removeWidgetView(data: WidgetMyTimetableData?, views: WidgetApproachingRemoteViews?) {
        if (data == null) return
        views?.let {
            // A blank stop name falls back to the default text resource.
            if (data.busStopName.isEmpty()) {
                it.setBusStopName(context.getString(R.string.wgt_realtime_bus_default_text))
            } else {
                it.setBusStopName(data.busStopName.toString())
            }
            it.showError(WidgetApproachingRemoteViews.ErrorType.DELETE_TIMETABLE)
            it.bindTimetable(null, null)
            it.updateLoadingState(false)
            it.setRealtimeUpdateVisible(true)
            it.showTouchFilter()
            // After the deleted state is pushed and the list data is notified, the widget id is
            // released from an AppWidgetHost with host id 0.
            val widgetId = data.widgetId
            updateWidgetViews(widgetId, it)
            notifyDataChanged(widgetId, it.layoutId)
            AppWidgetHost(context, 0).deleteAppWidgetId(widgetId)
        }
    }

    /**
     * Logs the layout type, saves the widget, requests approaching data and binds its click
     * intents through onApproachingUpdated on the current layout.
     */
    override fun renderTimetable(widgetId: Int, data: WidgetMyTimetableData) {
        AnalyticsLogger.logParamEvent(AnalyticsEvent.WidgetLayoutEvent(data.layoutType))
        dataStore.saveWidget(data)
        dataStore.fetchApproachingData(widgetId, data)
        onApproachingUpdated(data.getApproachingLayout(context), widgetId, data)
    }

    override fun handleWidgetAction(action: String, widgetId: Int) {
        val data = dataStore.getWidgetData(widgetId)
        handleAction(action, widgetId, data)
    }

    fun reloadAll() {
        dataStore.refreshBusLocationWidgets()
    }

    /**
     * Matching widgets are collected first and deleted afterwards, so the store's list is not
     * walked while entries are removed from it.
     */
    fun deleteWidgetsForTimetable(timetableData: MyTimetableData) {
        val list = mutableListOf<WidgetMyTimetableData>()
        for (widget in dataStore.approachingList) {
            if (widget.myTimetableId == timetableData.id) {
                list.add(widget)
            }
        }
        deleteWidgets(list)
    }

    fun updateTimetable(timetableData: MyTimetableData) {
        dataStore.updateWidgetForTimetable(timetableData)
    }

    fun rebindAuthButtons() {
        val handler: RealmBaseHandler = RMMyTimetableHandler()
        val validWidgets = mutableListOf<WidgetMyTimetableData>()
        for (widget in dataStore.approachingList) {
            // Widgets flagged isOldData get no auth rebinding.
            if (!widget.isOldData) {
                validWidgets.add(widget)
            }
        }
        for (widget in validWidgets) {
            val layout = widget.getApproachingLayout(context)
            layout?.let {
                bindAuthClick(it, widget.widgetId, widget)
                updateWidgetViews(widget.widgetId, it)
            }
        }
        handler.close()
    }

    fun deleteUnregisteredWidgets() {
        val handler = RMMyTimetableHandler()
        val list = mutableListOf<WidgetMyTimetableData>()
        for (widget in dataStore.approachingList) {
            // A widget is deleted only when it is not old data and the Realm handler no longer
            // reports its timetable id as registered.
            if (!widget.isOldData && !handler.isRegistered(widget.myTimetableId)) {
                list.add(widget)
            }
        }
        deleteWidgets(list)
        // The handler is closed only after every deletion has run.
        handler.close()
    }

    override fun onClear() {
        super.onClear()
        // The store's database handler is closed after the base cleanup.
        dataStore.closeHandler()
    }

    override fun onApproachingUpdated(views: WidgetApproachingRemoteViews?, widgetId: Int, widget: WidgetMyTimetableData) {
        views?.let {
            // An empty stop name is treated like a deleted timetable, so the deleted state is
            // shown instead of binding clicks.
            if (widget.busStopName.isEmpty()) {
                removeWidgetView(widget, it)
                return
            }
            // Tap and refresh send ACTION_WIDGET_CLICK and ACTION_BUTTON_UPDATE, the strings that
            // handleAction matches.
            it.setOnClickPendingIntent(R.id.wgt_realtime_tap_layout, MyTimetableWidgetJobService.createPendingIntent(context, RealTimeBusWidgetBase.newIntent(context), widgetId, actionUri, widget, "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_WIDGET_CLICK"))
            it.setOnClickPendingIntent(R.id.wgt_realtime_update, MyTimetableWidgetJobService.createPendingIntent(context, RealTimeBusWidgetBase.newIntent(context), widgetId, actionUri, widget, "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_BUTTON_UPDATE"))
            bindAuthClick(it, widgetId, widget)
            updateWidgetViews(widgetId, it)
        }
    }
}
