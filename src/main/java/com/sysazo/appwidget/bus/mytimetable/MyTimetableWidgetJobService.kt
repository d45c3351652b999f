/*
 * Runs queued widget work for the timetable and approaching-bus home-screen widgets. Callers
 * enqueue an Intent through the companion helpers. onHandleWork first checks whether any widget
 * exists, then creates or clears the two widget controllers, then routes the Intent by action.
 * Data-wide actions (delete, update, auth, check, recover) go to both controllers at once and
 * return; any other action falls through to a per-widget loop that picks the controller from the
 * layout id extra. The two controller fields are kept between work items of one service instance
 * and cleared in onDestroy, so updateWidgetServices runs before each routing.
 */
package com.sysazo.appwidget.bus.mytimetable

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.JobIntentService
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData
import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData
import com.sysazo.database.realm.widget.RMWidgetMyTimetableHandler
import com.sysazo.appwidget.bus.mytimetable.approaching.ui.ApproachingWidgetController
import com.sysazo.appwidget.bus.mytimetable.timetable.ui.MyTimetableWidgetProvider

/**
 * マイ時刻表ウィジェットを更新するサービス
 *
 */
class MyTimetableWidgetJobService : JobIntentService() {

    /**
     * Created on demand by updateWidgetServices when a timetable widget is placed, and cleared to
     * null when none is.
     */
    private var timetableWidget: MyTimetableWidgetProvider? = null

    /**
     * Same lifecycle as timetableWidget, but tied to the real-time bus widgets.
     */
    private var approachingWidget: ApproachingWidgetController? = null

    /**
     * Syncs the two controller fields with the widgets actually placed. A controller is created
     * once when its kind of widget appears and reused afterwards, and released through onClear
     * when no widget of that kind remains.
     */
    private fun updateWidgetServices() {
        if (MyTimetableWidgetUtils.hasTimetableWidget(baseContext)) {
            if (timetableWidget == null) {
                timetableWidget = MyTimetableWidgetProvider(baseContext)
            }
        } else {
            timetableWidget?.onClear()
            timetableWidget = null
            // With no timetable widget left, the countdown service is stopped as well.
            MyTimetableCountDownService.stop(baseContext)
        }
        if (MyTimetableWidgetUtils.hasRealTimeWidget(baseContext)) {
            if (approachingWidget == null) {
                approachingWidget = ApproachingWidgetController(baseContext)
            }
        } else {
            approachingWidget?.onClear()
            approachingWidget = null
        }
    }

    /**
     * Handles one widget id from a per-widget Intent. The layout id extra selects which controller
     * owns the widget. ACTION_SET_WIDGET then builds and renders fresh widget data, while any
     * other action is passed to the controller's handleWidgetAction. A missing layout extra is
     * read as -1 and handed to getValueFromKey; a null result ends the call without touching any
     * widget.
     */
    private fun dispatchWidgetAction(action: String, appWidgetId: Int, intent: Intent) {
        val layoutType = WidgetMyTimetableData.WidgetLayoutType.getValueFromKey(
            intent.getIntExtra(INTENT_MY_TIMETABLE_LAYOUT_ID, -1))
            ?: return
        // Stays null if that kind of controller has not been created, in which case the ?. calls
        // below do nothing.
        val provider: AppWidgetUpdater?
        when (layoutType) {
            WidgetMyTimetableData.WidgetLayoutType.TimetableLayout4_1, WidgetMyTimetableData.WidgetLayoutType.TimetableLayout4_2 -> provider = timetableWidget
            WidgetMyTimetableData.WidgetLayoutType.ApproachingLayout2_1, WidgetMyTimetableData.WidgetLayoutType.ApproachingLayout4_1, WidgetMyTimetableData.WidgetLayoutType.ApproachingLayout4_2 -> provider = approachingWidget
            else -> return
        }
        if (action == ACTION_SET_WIDGET) {
            // A missing color extra is read as -1 and passed to getValueFromKey as is.
            val layoutColor = WidgetMyTimetableData.WidgetLayoutColor.getValueFromKey(
                intent.getIntExtra(INTENT_MY_TIMETABLE_LAYOUT_COLOR, -1))
            // Requires a MyTimetableData extra, as attached by sendSetWidget; the non-null cast
            // has no fallback.
            val data = intent.getSerializableExtra(INTENT_MY_TIMETABLE_DATA) as MyTimetableData
            val widgetData = WidgetMyTimetableData(appWidgetId, layoutType, layoutColor,
                                                   data, false)
            provider?.renderTimetable(appWidgetId, widgetData)
            // The analytics event is chosen by the controller's concrete type, so a null provider
            // logs nothing.
            if (provider is MyTimetableWidgetProvider) {
                AnalyticsLogger.logEvent(EventSet.TimetableWidget2("ウィジェット設置"))
            } else if (provider is ApproachingWidgetController) {
                AnalyticsLogger.logEvent(EventSet.RealtimeBusWidget("ウィジェット設置"))
            }
        } else {
            // Other actions, including the empty string used when the Intent had no action, go to
            // the controller unchanged.
            provider?.handleWidgetAction(action, appWidgetId)
        }
    }

    /**
     * Entry point for each enqueued Intent. Branches with their own action return early; only
     * unmatched actions reach the per-widget loop at the end.
     */
    override fun onHandleWork(intent: Intent) {
        // すべてのウィジェットが削除されている
        if (!MyTimetableWidgetUtils.hasAnyWidget(baseContext)) {
            RMWidgetMyTimetableHandler.deleteAll()
            MyTimetableCountDownService.stop(baseContext)
            stopSelf()
            return
        }
        // Runs before the when below so the controllers match the current widget set.
        updateWidgetServices()
        when (intent.action) {
            ACTION_DELETE_DATA -> {
                // Sent by notifyEvent with a timetable; the cast requires the extra to be present.
                val data = intent.getSerializableExtra(INTENT_MY_TIMETABLE_DATA) as MyTimetableData
                timetableWidget?.onTimetableDeleted(data)
                approachingWidget?.deleteWidgetsForTimetable(data)
                return
            }
            ACTION_COMPLETE_AUTH -> {
                timetableWidget?.onUpdate()
                approachingWidget?.rebindAuthButtons()
                return
            }
            ACTION_UPDATE_DATA -> {
                val data = intent.getSerializableExtra(INTENT_MY_TIMETABLE_DATA) as MyTimetableData
                timetableWidget?.onTimetableChanged(data)
                approachingWidget?.updateTimetable(data)
                return
            }
            ACTION_CHECK_DATA -> {
                timetableWidget?.deleteUnregisteredWidgets()
                approachingWidget?.deleteUnregisteredWidgets()
                return
            }
            "" -> return
            ACTION_AUTO_UPDATE -> {
                timetableWidget?.onEnabled()
                approachingWidget?.onEnabled()
                return
            }
            // Only removes stored rows for the given ids; no controller is notified.
            AppWidgetManager.ACTION_APPWIDGET_DELETED -> {
                val widgetIds = intent.getIntArrayExtra(INTENT_MY_TIMETABLE_WIDGET_IDS)
                // A null or empty id array deletes nothing.
                if (widgetIds != null && widgetIds.isNotEmpty()) {
                    RMWidgetMyTimetableHandler.delete(widgetIds)
                }
                return
            }
            // Time changes, explicit recovery and system update broadcasts all rebuild every
            // widget. The layout id extra set by sendLayoutUpdate is not read on this path.
            Intent.ACTION_TIME_CHANGED, ACTION_RECOVER, AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                timetableWidget?.onRecover()
                approachingWidget?.reloadAll()
                return
            }
        }
        // Per-widget actions, such as ACTION_SET_WIDGET and those fired by PendingIntents from
        // createPendingIntent, carry their target ids here.
        val widgetIds = intent.getIntArrayExtra(INTENT_MY_TIMETABLE_WIDGET_IDS)
        if (widgetIds != null) {
            val filteredIds = mutableListOf<Int>()
            for (widgetId in widgetIds) {
                // Non-positive ids are dropped; for example [0, 12, -1] leaves only 12 to
                // dispatch.
                if (widgetId > 0) {
                    filteredIds.add(widgetId)
                }
            }
            for (appWidgetId in filteredIds) {
                // A null action is passed on as the empty string.
                val action = intent.action ?: ""
                dispatchWidgetAction(action, appWidgetId, intent)
            }
        }
    }

    /**
     * Releases both controllers when the service instance ends; updateWidgetServices recreates
     * them on a later work item.
     */
    override fun onDestroy() {
        approachingWidget?.onClear()
        timetableWidget?.onClear()
        super.onDestroy()
    }


    companion object {
        internal const val ACTION_SET_WIDGET = "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_SET_WIDGET"

        private const val ACTION_DELETE_DATA = "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_DELETE_DATA"

        private const val ACTION_UPDATE_DATA = "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_UPDATE_DATA"

        private const val ACTION_COMPLETE_AUTH = "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_COMPLETE_AUTH"

        private const val ACTION_CHECK_DATA = "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_CHECK_DATA"

        private const val ACTION_AUTO_UPDATE = "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_AUTO_UPDATE"

        private const val ACTION_RECOVER = "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_RECOVER"

        /**
         * Extra key for an IntArray of widget ids; single-widget senders wrap the one id in a
         * one-element array.
         */
        internal const val INTENT_MY_TIMETABLE_WIDGET_IDS = "INTENT_MY_TIMETABLE_WIDGET_IDS"

        internal const val INTENT_MY_TIMETABLE_LAYOUT_ID = "INTENT_MY_TIMETABLE_LAYOUT_ID"

        internal const val INTENT_MY_TIMETABLE_LAYOUT_COLOR = "INTENT_MY_TIMETABLE_LAYOUT_COLOR"

        internal const val INTENT_MY_TIMETABLE_DATA = "INTENT_MY_TIMETABLE_DATA"

        /**
         * Builds the broadcast PendingIntent that a widget view fires. The per-widget data URI and
         * the request code equal to appWidgetId keep each widget's PendingIntent distinct. Extras
         * do not count toward PendingIntent identity, so without them FLAG_UPDATE_CURRENT would
         * replace one widget's extras with another's. The layout id is added only when data is
         * non-null.
         */
        fun createPendingIntent(context: Context, targetIntent: Intent, appWidgetId: Int, contentUri: Uri, data: WidgetMyTimetableData?, action: String): PendingIntent {
            targetIntent.action = action
            targetIntent.data = ContentUris.withAppendedId(contentUri, appWidgetId.toLong())
            targetIntent.putExtra(INTENT_MY_TIMETABLE_WIDGET_IDS, intArrayOf(appWidgetId))
            data?.run {
                targetIntent.putExtra(INTENT_MY_TIMETABLE_LAYOUT_ID, layoutType.layoutTypeId)
            }
            return PendingIntent.getBroadcast(context, appWidgetId, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        fun enqueueWork(context: Context, intent: Intent) {
            // JobIntentService expects one fixed job id per service class, so every enqueue goes
            // through this overload.
            enqueueWork(context, MyTimetableWidgetJobService::class.java, 5737, intent)
        }

        @JvmStatic
        fun sendAction(context: Context, action: String) {
            // Carries only an action, which fits the data-wide branches of onHandleWork that read
            // no extras.
            Intent(context, MyTimetableWidgetJobService::class.java)
                    .also { it.action = action }
                    .let { enqueueWork(context, it) }
        }

        /**
         * The ids reach the ACTION_APPWIDGET_DELETED branch, which skips a null or empty array.
         */
        fun sendWidgetDeleted(context: Context, widgetIds: IntArray) {
            Intent(context, MyTimetableWidgetJobService::class.java)
                .also {
                    it.action = AppWidgetManager.ACTION_APPWIDGET_DELETED
                    it.putExtra(INTENT_MY_TIMETABLE_WIDGET_IDS, widgetIds)
                }
                .let { enqueueWork(context, it) }
        }

        /**
         * ウィジェットIDとレイアウト情報を指定してJobIntentServiceを呼ぶ
         *
         * @param context コンテキスト
         * @param appWidgetId 操作するウィジェットのID
         * @param colorType 色
         * @param timetable 時刻表
         */
        fun sendSetWidget(context: Context, appWidgetId: Int, colorType: WidgetMyTimetableData.WidgetLayoutColor, timetable: MyTimetableData) {
            Intent(context, MyTimetableWidgetJobService::class.java).apply {
                putExtra(INTENT_MY_TIMETABLE_WIDGET_IDS, intArrayOf(appWidgetId))
                val appWidgetManager = AppWidgetManager.getInstance(context)
                // The layout id is derived from the provider class of the placed widget. When the
                // manager returns no info for the id, the extra is omitted and dispatch reads -1.
                appWidgetManager.getAppWidgetInfo(appWidgetId)?.apply {
                    val layoutType = WidgetMyTimetableData.WidgetLayoutType.getLayoutType(provider.className)
                    putExtra(INTENT_MY_TIMETABLE_LAYOUT_ID, layoutType.layoutTypeId)
                }
                putExtra(INTENT_MY_TIMETABLE_LAYOUT_COLOR, colorType.id)
                putExtra(INTENT_MY_TIMETABLE_DATA, timetable)
                action = ACTION_SET_WIDGET
                // Appending the widget id to the data URI makes each widget's Intent differ in its
                // data field.
                data = ContentUris.withAppendedId(
                    MyTimetableWidgetUtils.buildWidgetUri(context, MyTimetableWidgetJobService::class.java.simpleName).build(),
                    appWidgetId.toLong()
                )
            }.also {
                enqueueWork(context, it)
            }
        }

        /**
         * レイアウトを指定してウィジェットの更新を依頼する
         *
         * @param context コンテキスト
         * @param intent 呼び出しのIntent
         * @param layoutType レイアウト
         */
        fun sendLayoutUpdate(context: Context, intent: Intent, layoutType: WidgetMyTimetableData.WidgetLayoutType) {
            // Overwrites the caller's action, so onHandleWork handles the Intent in its recover
            // branch.
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            intent.putExtra(INTENT_MY_TIMETABLE_LAYOUT_ID, layoutType.layoutTypeId)
            enqueueWork(context, intent)
        }

        /**
         * データを入れて処理を分岐するパターン
         *
         * @param context コンテキスト
         * @param timetable 時刻表
         * @param action アクション
         */
        @JvmStatic
        fun notifyEvent(context: Context, timetable: MyTimetableData?, action: String) {
            // With a null timetable no data extra is added, so actions whose branch casts
            // INTENT_MY_TIMETABLE_DATA need a non-null timetable.
            Intent(context, MyTimetableWidgetJobService::class.java).apply {
                this.action = action
                timetable?.run {
                    putExtra(INTENT_MY_TIMETABLE_DATA, this)
                }
            }.also {
                enqueueWork(context, it)
            }
        }
    }

}
