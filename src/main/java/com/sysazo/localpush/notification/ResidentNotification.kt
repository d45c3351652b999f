/*
 * Builds and posts a persistent notification whose custom layout holds shortcut buttons for map,
 * my timetable, timetable search, route search and settings, plus an optional auth button. It also
 * keeps a one-shot alarm that broadcasts an auth-update action at the start of next month.
 * showNotification and scheduleAuthUpdate both return early when resident push is disabled in
 * PushSettings. ResidentNotificationRemoteViews wires each button's click intent, then applies
 * remote-config text and auth visibility, then night-mode text colours. buildNotification wraps
 * the result in a decorated custom-view style. Each activity PendingIntent uses its button's view
 * id as request code, so no two of them replace each other's extras.
 */
package com.sysazo.localpush.notification

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.appsupport.PushSettings
import com.sysazo.appsupport.SmartpassLinks
import com.sysazo.consts.notification.NotificationChannelType
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.activity.intent.action.FunctionAction
import com.sysazo.local.bus.ui.activity.intent.action.ShowMapAction
import com.sysazo.localpush.receiver.ResidentNotificationReceiver
import com.sysazo.util.RemoteConfigManager
import java.util.Calendar

object ResidentNotification {

    /**
     * Sets the same five button labels to either the inverse or the normal colour; the auth text
     * is not recoloured here.
     */
    private fun setTextColors(context: Context, view: ResidentNotificationRemoteViews) {

        // Masking leaves only the night bits, so both NIGHT_NO and UNDEFINED fall to the normal
        // colour.
        val isInverse = ((context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
        if (isInverse) {
            val inverseColor = context.getColor(R.color.resident_notification_ic_text_color_inverse)
            view.setTextColor(R.id.resident_notification_map_text, inverseColor)
            view.setTextColor(R.id.resident_notification_my_timetable_text, inverseColor)
            view.setTextColor(R.id.resident_notification_timetable_search_text, inverseColor)
            view.setTextColor(R.id.resident_notification_route_search_text, inverseColor)
            view.setTextColor(R.id.resident_notification_setting_text, inverseColor)
        } else {
            val normalColor = context.getColor(R.color.resident_notification_ic_text_color)
            view.setTextColor(R.id.resident_notification_map_text, normalColor)
            view.setTextColor(R.id.resident_notification_my_timetable_text, normalColor)
            view.setTextColor(R.id.resident_notification_timetable_search_text, normalColor)
            view.setTextColor(R.id.resident_notification_route_search_text, normalColor)
            view.setTextColor(R.id.resident_notification_setting_text, normalColor)
        }
    }

    /**
     * Opens the same around-bus-stop map as the map button but with its own source tag and request
     * code, so the two PendingIntents stay distinct.
     */
    private fun createAuthPendingIntent(context: Context): PendingIntent {
        val intent = ShowMapAction.createIntent(
            context,
            ShowMapAction.ShowMapType.AROUND_BUS_STOP,
            null,
            "resident_notification_auth"
        )
        return PendingIntent.getActivity(context, R.id.resident_notification_auth, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createAuthUpdatePendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, ResidentNotificationReceiver::class.java)
                .setAction(ResidentNotificationReceiver.ACTION_AUTH_UPDATE)
        // The fixed request code 1075 and the action must match in cancelAuthUpdate, so both calls
        // resolve to the same broadcast.
        return PendingIntent.getBroadcast(context, 1075, intent, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    private fun createMapPendingIntent(context: Context): PendingIntent {
        val intent = ShowMapAction.createIntent(
            context,
            ShowMapAction.ShowMapType.AROUND_BUS_STOP,
            null,
            "resident_notification"
        )
        return PendingIntent.getActivity(context, R.id.resident_notification_map, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createMyTimetablePendingIntent(context: Context): PendingIntent {
        val intent = FunctionAction.createMyTimetableIntent(context, "resident_notification")
        return PendingIntent.getActivity(context, R.id.resident_notification_my_timetable, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun buildNotification(context: Context, view: ResidentNotificationRemoteViews): Notification {

        val channelId = NotificationChannelType.RESIDENT_NOTIFICATION.id
        val builder = NotificationCompat.Builder(context, channelId)

        builder.setSmallIcon(R.drawable.ic_notify)
        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        // A zero time together with setShowWhen(false) keeps a timestamp off the persistent
        // notification.
        builder.setWhen(0)

        builder.setCustomContentView(view)
        // Auto-cancel stays off so that tapping a shortcut does not dismiss the notification.
        builder.setAutoCancel(false)
        builder.setShowWhen(false)

        builder.setPriority(NotificationCompat.PRIORITY_MAX)
        builder.setColor(ContextCompat.getColor(context, R.color.colorPrimaryLight))

        val notification = builder.build()
        // FLAG_NO_CLEAR keeps the notification through clear-all; it is assigned, not or-ed in, so
        // it becomes the only flag on the built notification.
        notification.flags = Notification.FLAG_NO_CLEAR
        return notification
    }

    private fun createRouteSearchPendingIntent(context: Context): PendingIntent {
        val intent = FunctionAction.createRouteSearchTopIntent(context, "resident_notification")
        return PendingIntent.getActivity(context, R.id.resident_notification_route_search, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createSettingPendingIntent(context: Context): PendingIntent {
        val intent = FunctionAction.createSettingNotificationIntent(context, "resident_notification")
        return PendingIntent.getActivity(context, R.id.resident_notification_setting, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createTimetableSearchPendingIntent(context: Context): PendingIntent {
        val intent = FunctionAction.createTimetableIntent(context, null, null, null, "resident_notification")
        return PendingIntent.getActivity(context, R.id.resident_notification_timetable_search, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Replaces any pending auth-update alarm with one that fires once at the first of next month,
     * 00:00:00.000. Called on 15 March at 10:20, it fires on 1 April at midnight; called on 31
     * January, add clamps to 28 or 29 February before day 1 is set, giving 1 February. Nothing
     * here schedules the month after.
     */
    @JvmStatic
    fun scheduleAuthUpdate(context: Context) {
        if (!PushSettings.isResidentPushEnabled(context)) {
            return
        }

        cancelAuthUpdate(context)

        // First day of next month at 00:00:00.000
        val calendar = Calendar.getInstance()
        // The month is added before day 1 is set, so the result is always next month, never a day
        // within this month.
        calendar.add(Calendar.MONTH, 1)
        calendar[Calendar.DAY_OF_MONTH] = 1
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // If set throws SecurityException, no alarm remains, because the earlier cancel already
        // removed the previous one.
        try {
            alarmManager.set(
                AlarmManager.RTC_WAKEUP,
                calendar.time.time,
                createAuthUpdatePendingIntent(context)
            )
        } catch (e: SecurityException) {
        }
    }

    /**
     * With an empty config string the layout's own auth text and image stay as they are; a
     * non-empty one hides the image and replaces the text.
     */
    private fun updateViewContents(context: Context, view: ResidentNotificationRemoteViews) {
        // Replace the auth text when a configured value is present.
        val updateText = RemoteConfigManager.getString("resident_notification_auth_text")
        if (updateText.isNotEmpty()) {
            view.setViewVisibility(R.id.resident_notification_auth_image, View.GONE)
            view.setTextViewText(R.id.resident_notification_auth_text, updateText)
        }

        // The auth button and its click intent are set only while SmartpassLinks reports auth as
        // needed; otherwise the button is hidden.
        if (SmartpassLinks.isSmartpassAuthNeeded(context)) {
            view.setViewVisibility(R.id.resident_notification_auth, View.VISIBLE)
            view.setOnClickPendingIntent(R.id.resident_notification_auth, createAuthPendingIntent(context))
        } else {
            view.setViewVisibility(R.id.resident_notification_auth, View.GONE)
        }
    }

    @JvmStatic
    fun showNotification(context: Context, from: String) {
        if (!PushSettings.isResidentPushEnabled(context)) {
            return
        }

        // Fresh views are built on each call, so the config text, auth state and night mode are
        // read again every time it is shown.
        val view = ResidentNotificationRemoteViews(context)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The fixed id 11 makes each call replace the earlier notification, and cancelNotification
        // removes it by the same id.
        notificationManager.notify(11, buildNotification(context, view))

        // The caller's from value goes into the display event, which records where the show was
        // triggered.
        AnalyticsLogger.logEvent(EventSet.ResidentNotification2("display", from))
    }

    fun cancelNotification(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Removes only the notification; any scheduled auth-update alarm stays in place.
        notificationManager.cancel(11)
    }

    @JvmStatic
    fun cancelAuthUpdate(context: Context) {
        // Built with the same request code and action as in scheduleAuthUpdate, so it matches the
        // pending alarm.
        val pendingIntent = createAuthUpdatePendingIntent(context)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
        pendingIntent.cancel()
    }

    /**
     * Order matters in init: click intents come first, updateViewContents may then add the auth
     * click intent and change visibility, and colours are applied last.
     */
    private class ResidentNotificationRemoteViews(context: Context) : RemoteViews(context.packageName, R.layout.layout_resident_notification) {
        init {
            setOnClickPendingIntent(R.id.resident_notification_map, createMapPendingIntent(context))
            setOnClickPendingIntent(R.id.resident_notification_my_timetable, createMyTimetablePendingIntent(context))
            setOnClickPendingIntent(R.id.resident_notification_timetable_search, createTimetableSearchPendingIntent(context))
            setOnClickPendingIntent(R.id.resident_notification_route_search, createRouteSearchPendingIntent(context))
            setOnClickPendingIntent(R.id.resident_notification_setting, createSettingPendingIntent(context))

            updateViewContents(context, this)
            setTextColors(context, this)
        }
    }
}
