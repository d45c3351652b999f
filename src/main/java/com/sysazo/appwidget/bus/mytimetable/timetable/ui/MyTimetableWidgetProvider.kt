/*
 * Drives the my-timetable home screen widgets: it reads per-widget data from a
 * WidgetTimetableCache, builds WidgetTimetableRemoteViews with click PendingIntents, and pushes
 * them out through updateWidgetViews from AppWidgetUpdater. The lifecycle entry points onEnabled,
 * onUpdate and onRecover refresh the cache and then redraw every cached widget, while
 * renderTimetable saves newly fetched data for one widget and redraws it. Taps come back as action
 * strings through handleWidgetAction, which either retries loading or opens the timetable screen.
 * The countdown service is started once a widget can be drawn and stopped when the cache holds no
 * widgets. When the cache finishes converting old stored data, a recover action is sent to the job
 * service.
 */
package com.sysazo.appwidget.bus.mytimetable.timetable.ui

import android.app.PendingIntent
import android.appwidget.AppWidgetHost
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.appwidget.bus.mytimetable.AppWidgetUpdater
import com.sysazo.appwidget.bus.mytimetable.MyTimetableCountDownService
import com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService
import com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetUtils
import com.sysazo.appwidget.bus.timetable.ui.widget.TimetableWidget
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData
import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData
import com.sysazo.database.realm.timetable.RMMyTimetableHandler
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.activity.intent.action.FunctionAction

class MyTimetableWidgetProvider(private val context: Context) : AppWidgetUpdater(context),
        WidgetTimetableCache.ConvertFinishListener {

    private val widgetUri: Uri
    private val widgetCache: WidgetTimetableCache

    init {
        // ウィジェットURIを生成
        val jobClassName = MyTimetableWidgetJobService::class.java.simpleName
        // One URI, built from the job service's simple class name, is shared by every
        // PendingIntent this provider creates.
        widgetUri = MyTimetableWidgetUtils.buildWidgetUri(context, jobClassName).build()
        // The cache reads all stored widget rows during construction, so getAllData already
        // reflects storage once this constructor returns; old-data conversion is only posted to
        // the main looper and finishes later through onConvertFinish.
        widgetCache = WidgetTimetableCache(context, this)
    }

    /**
     * 「WidgetTimetableRemoteViews」を生成する。
     */
    private fun createRemoteViews(widgetId: Int): WidgetTimetableRemoteViews? {
        var views: WidgetTimetableRemoteViews? = null

        val widgetData: WidgetMyTimetableData? = widgetCache.getWidgetData(widgetId)
        if (widgetData != null) {
            views = widgetData.getTimetableLayout(context)
            // Used only by deleteWidgetList, which pushes this deleted-state layout once before
            // the widget id is released.
            views?.showDeleted(context)
        }

        return views
    }

    /**
     * ボタンイベントを埋め込んだ「WidgetTimetableRemoteViews」を生成する。
     */
    private fun createRemoteViewsWithClick(widgetId: Int): WidgetTimetableRemoteViews? {
        var views: WidgetTimetableRemoteViews? = null

        val widgetData: WidgetMyTimetableData? = widgetCache.getWidgetData(widgetId)
        if (widgetData != null) {
            views = widgetData.getTimetableLayout(context)

            // ボタン設定
            if (views != null) {
                // 背景タップ
                var clickPending: PendingIntent? = null
                // The background tap is bound only for valid data; for invalid data null is
                // passed, so tapping the background does nothing.
                if (widgetData.isValid) {
                    clickPending = MyTimetableWidgetJobService.createPendingIntent(
                            context,
                            TimetableWidget.newIntent(context),
                            widgetId,
                            widgetUri,
                            widgetData,
                            "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_WIDGET_CLICK")
                }
                views.setOnClickPendingIntent(R.id.wgt_tmt_background, clickPending)

                // 再読み込み
                val retryPending = MyTimetableWidgetJobService.createPendingIntent(
                        context,
                        TimetableWidget.newIntent(context),
                        widgetId,
                        widgetUri,
                        widgetData,
                        "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_BUTTON_RETRY")
                views.setOnClickPendingIntent(R.id.bottom_button, retryPending)
                // 認証ボタン
                val authPending = MyTimetableWidgetJobService.createPendingIntent(
                        context,
                        TimetableWidget.newIntent(context),
                        widgetId,
                        widgetUri,
                        widgetData,
                        "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_BUTTON_AUTH"
                )
                views.setOnClickPendingIntent(R.id.wgt_cd_need_auth_layout, authPending)
            }
        }

        return views
    }

    /**
     * 指定したウィジェットを削除する。
     */
    private fun deleteWidgetList(widgetIdList: List<Int>) {
        // Host id 0 is used here only to release widget ids through deleteAppWidgetId.
        val host = AppWidgetHost(context, 0)
        for (widgetId in widgetIdList) {
            val remoteViews: WidgetTimetableRemoteViews? = createRemoteViews(widgetId)
            if (remoteViews != null) {
                updateWidgetViews(widgetId, remoteViews)
            }
            // The id is released even when no data was found and nothing could be drawn.
            host.deleteAppWidgetId(widgetId)
        }

        // キャッシュ内から削除
        widgetCache.deleteWidgets(widgetIdList)
    }

    /**
     * 指定したWidgetIdのRemoteViewsを更新する。
     */
    private fun updateRemoteViews(widgetId: Int, views: WidgetTimetableRemoteViews) {
        // The data is read back from the cache, so when called from saveAndRefresh it sees the
        // data that was just saved.
        val widgetData: WidgetMyTimetableData? = widgetCache.getWidgetData(widgetId)
        if (widgetData != null) {
            views.updateWidget(context, widgetData)
            updateWidgetViews(widgetId, views)
        }
    }

    /**
     * 指定したWidgetIdのWidgetを更新する。
     */
    private fun updateWidget(widgetData: WidgetMyTimetableData) {
        val views: WidgetTimetableRemoteViews? = createRemoteViewsWithClick(widgetData.widgetId)
        if (views != null) {
            views.updateWidget(context, widgetData)
            updateWidgetViews(widgetData.widgetId, views)
        }
    }

    /**
     * データを保存し、指定したWidgetIdのRemoteViewsを更新する。
     */
    private fun saveAndRefresh(widgetId: Int, widgetData: WidgetMyTimetableData) {
        // Saving first matters because both createRemoteViewsWithClick and updateRemoteViews read
        // from the cache; otherwise they would draw the previous data, or get null for a widget
        // not yet stored.
        widgetCache.saveWidgetData(widgetData)
        val views: WidgetTimetableRemoteViews? = createRemoteViewsWithClick(widgetId)
        if (views != null) {
            updateRemoteViews(widgetId, views)
            // The countdown service is started only when a layout could be produced.
            MyTimetableCountDownService.start(context)
        }
    }

    /**
     * 時刻表画面を起動する。
     */
    private fun startTimetableActivity(widgetId: Int) {
        // The analytics event is logged even when no data exists for the widget and no screen is
        // opened.
        val eventMap = AnalyticsEvent.MyTimetableDetailWidgetEvent()
        AnalyticsLogger.logParamEvent(eventMap)
        val widgetData: WidgetMyTimetableData? = widgetCache.getWidgetData(widgetId)

        if (widgetData != null) {
            // 時刻表画面を起動する
            val intent = FunctionAction.createTimetableIntent(
                    context,
                    widgetData.busStopCode,
                    widgetData.busStopName,
                    widgetData.railRoadList,
                    null
            )
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a plain
            // Context rather than from an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            context.startActivity(intent)
        }
    }

    override fun onClear() {
        super.onClear()
        // After the cache is closed, a conversion task that has not run yet returns without
        // opening the converter.
        widgetCache.close()
    }

    override fun renderTimetable(widgetId: Int, widgetData: WidgetMyTimetableData) {
        val layoutType = widgetData.layoutType
        val eventMap = AnalyticsEvent.MyTimetableWidgetEvent(layoutType)
        AnalyticsLogger.logParamEvent(eventMap)
        // Logs the layout type first, then stores the data and redraws this one widget with its
        // click handlers.
        saveAndRefresh(widgetId, widgetData)
    }

    override fun handleWidgetAction(action: String, widgetId: Int) {
        // Any action other than retry and auth, including ACTION_WIDGET_CLICK, falls through to
        // opening the timetable screen.
        when (action) {
            "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_BUTTON_RETRY" -> {
                // Retry only clears the error flag and saves the data; nothing is redrawn here.
                widgetCache.retryWidget(widgetId)
            }
            "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_BUTTON_AUTH" -> {
                startTimetableActivity(widgetId)
                AnalyticsLogger.logEvent(EventSet.TimetableWidget2("認証ボタン押下"))
            }
            else -> {
                startTimetableActivity(widgetId)
            }
        }
    }

    fun onEnabled() {
        // With no widgets the countdown service is stopped and nothing is drawn; otherwise
        // updateWidgets may request searches or schedule alarms before each widget is redrawn.
        if (widgetCache.getAllData().isEmpty()) {
            MyTimetableCountDownService.stop(context)
            return
        }
        widgetCache.updateWidgets()
        for (data in widgetCache.getAllData()) {
            updateWidget(data)
        }
    }

    fun onUpdate() {
        // Follows the same steps as onEnabled: stop the service when empty, else update statuses
        // and redraw all widgets.
        if (widgetCache.getAllData().isEmpty()) {
            MyTimetableCountDownService.stop(context)
            return
        }
        widgetCache.updateWidgets()
        for (data in widgetCache.getAllData()) {
            updateWidget(data)
        }
    }

    fun onTimetableDeleted(myTimetableData: MyTimetableData) {
        // Collects the ids of every cached widget bound to the deleted timetable; with none,
        // deleteWidgetList draws nothing and removes nothing.
        val dataList = widgetCache.getDataByTimetableId(myTimetableData.id)
        val widgetIdList = ArrayList<Int>(dataList.size)
        for (widgetData in dataList) {
            widgetIdList.add(widgetData.widgetId)
        }
        deleteWidgetList(widgetIdList)
        // The service is stopped only when the last widget has been removed.
        if (widgetCache.getAllData().isEmpty()) {
            MyTimetableCountDownService.stop(context)
        }
    }

    fun onRecover() {
        // Reload rebuilds the cache from storage, so each widget is redrawn from its stored data.
        widgetCache.reload()
        for (data in widgetCache.getAllData()) {
            updateWidget(data)
        }
        // The countdown service is started only when at least one widget exists after the reload.
        if (!widgetCache.getAllData().isEmpty()) {
            MyTimetableCountDownService.start(context)
        }
    }

    fun deleteUnregisteredWidgets() {
        val rmMyTimetableHandler = RMMyTimetableHandler()
        // Old-format data is always kept; other widgets are deleted when their timetable id is not
        // registered in the timetable handler.
        val deleteWidgetDataList = widgetCache
                .getAllData()
                .filter { !it.isOldData && !rmMyTimetableHandler.isRegistered(it.myTimetableId) }
        deleteWidgetList(deleteWidgetDataList.map { it.widgetId })
        // The handler can be closed here because filter has already built the full list.
        rmMyTimetableHandler.close()
    }

    /**
     * The cache posts this on the main looper after the converted rows are saved and cached;
     * recovery is handed to the job service through ACTION_RECOVER instead of redrawing here.
     */
    override fun onConvertFinish(convertDataList: ArrayList<WidgetMyTimetableData>) {
        // リカバーを実行する
        MyTimetableWidgetJobService
                .sendAction(context, "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_RECOVER")
    }

    fun onTimetableChanged(myTimetableData: MyTimetableData) {
        // Only the cache and storage are updated; no widget is redrawn by this call.
        widgetCache.updateTimetableData(myTimetableData)
    }

}
