/*
 * Base for widget renderers: subclasses draw a timetable into a widget id and handle widget
 * actions. They push results through the two protected AppWidgetManager helpers, which record any
 * RuntimeException to Crashlytics instead of letting it escape. onClear is an optional teardown
 * hook that does nothing unless overridden.
 */
package com.sysazo.appwidget.bus.mytimetable

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData

/**
 * widgetの表示を更新する
 */
abstract class AppWidgetUpdater(private val context: Context) {

    // 例外は握りつぶしてCrashlyticsに記録する
    protected fun notifyDataChanged(appWidgetId: Int, viewId: Int) =
        try {
            // Asks the host to reload the collection adapter bound to viewId. The try is an
            // expression, so both the success and the catch path yield Unit.
            AppWidgetManager.getInstance(context)
                .notifyAppWidgetViewDataChanged(appWidgetId, viewId)
        } catch (e: RuntimeException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }


    // 例外は握りつぶしてCrashlyticsに記録する
    protected fun updateWidgetViews(appWidgetId: Int, views: RemoteViews) =
        try {
            // Replaces the widget's whole view with the queued RemoteViews actions. The failure
            // handling matches notifyDataChanged.
            AppWidgetManager.getInstance(context)
                .updateAppWidget(appWidgetId, views)
        } catch (e: RuntimeException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

    abstract fun renderTimetable(appWidgetId: Int, timetableData: WidgetMyTimetableData)

    abstract fun handleWidgetAction(action: String, appWidgetId: Int)

    open fun onClear() {
        // noop
    }
}
