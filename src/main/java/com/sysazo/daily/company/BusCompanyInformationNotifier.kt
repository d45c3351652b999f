/*
 * Finds which fetched bus company notices are new or changed compared with the last stored data,
 * posts one notification for them, and keeps a daily wake-up alarm aimed at
 * BusCompanyInformationPushReceiver. When the alarm fires, the receiver enqueues the push service.
 * The service fetches data, passes it to onCompanyInfoReceived and then calls
 * scheduleNotification, so each run sets up the next one. The single subscription field holds the
 * database read for the stored data. It is disposed before a new read starts, after the read
 * succeeds or fails, and in cancelNotification.
 */
package com.sysazo.daily.company

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import com.sysazo.appsupport.PushSettings
import com.sysazo.database.realm.information.company.RMCompanyInformationPushHandler
import com.sysazo.util.NotificationHelper
import com.sysazo.util.binding.disposeIfNeeded

import io.reactivex.disposables.Disposable

import java.util.Calendar

class BusCompanyInformationNotifier constructor(private val context: Context) {

    private val pushHandler = RMCompanyInformationPushHandler()

    private var subscription: Disposable? = null

    /**
     * Reads the user's push setting on every access, so a change takes effect on the next check.
     */
    val isEnabled: Boolean
        get() = PushSettings.isBusCompanyPushEnabled(context)

    // BusCompanyInformationPushService#requestDataの時だけ呼ばれる
    fun onCompanyInfoReceived(data: BusCompanyInformationData?) {
        // With null data, for example after a failed fetch, nothing is notified and the stored
        // data is left as it was.
        val nonNullData = data ?: return
        subscription.disposeIfNeeded()
        subscription = pushHandler.getLatestData().subscribe({ existDbInfo ->
            val list = findUpdatedItems(nonNullData, existDbInfo)
            if (list.isNotEmpty()) {
                NotificationHelper.notifyBusCompanyInformation(context, list)
            }
            // Saves only after the comparison and even when nothing changed, so the next run
            // compares against the latest fetch.
            pushHandler.saveDataAsync(nonNullData)
            subscription.disposeIfNeeded()
        }, {
            subscription.disposeIfNeeded()
        })
    }

    /**
     * Returns every fetched item when nothing is stored yet. Otherwise it keeps only companies
     * missing from storage or whose message changed. Example: stored A with text x and fetched A
     * with x plus B gives [B].
     */
    private fun findUpdatedItems(data: BusCompanyInformationData, existDbInfo: BusCompanyInformationData?): List<BusCompanyInformationItem> {
        val items = data.items ?: return emptyList()
        if (items.isEmpty()) {
            return emptyList()
        }
        val targets = existDbInfo?.items
        if (existDbInfo == null || targets.isNullOrEmpty()) {
            return items
        }
        val result = ArrayList<BusCompanyInformationItem>()
        for (currentItem in items) {
            val targetItem = existDbInfo[currentItem.company]
            val update = targetItem == null || targetItem.isUpdate(currentItem)
            val item = if (update) currentItem else null
            if (item != null) {
                result += item
            }
        }
        return result
    }

    fun scheduleNotification() {
        // Cancelling first ensures that repeated calls leave a single pending alarm.
        cancelAlarm()
        scheduleAlarm(createAlarmTime(), createAlarmPendingIntent())
    }

    fun cancelNotification() {
        cancelAlarm()
        subscription.disposeIfNeeded()
        subscription = null
    }

    private fun scheduleAlarm(calendar: Calendar, intent: PendingIntent) {
        (context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager)?.apply {
            // From API 23 on, setAndAllowWhileIdle lets the alarm fire while the device is in
            // Doze.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, intent)
            } else {
                set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, intent)
            }
        } ?: return
        if ("market" == "debug" || "market" == "release") {
            val scheduledTime = "事業者からのお知らせ通知は、${calendar[Calendar.MONTH] + 1}/${calendar[Calendar.DATE]} ${calendar[Calendar.HOUR_OF_DAY]}:${calendar[Calendar.MINUTE]} に設定されました"
            Handler(Looper.getMainLooper()).post { Toast.makeText(context, scheduledTime, Toast.LENGTH_SHORT).show() }
        }
    }

    private fun cancelAlarm() {
        // Cancelling works because the PendingIntent is rebuilt with the same request code and
        // intent as the scheduled one.
        createAlarmPendingIntent()?.let { alarmPendingIntent ->
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            alarmManager?.cancel(alarmPendingIntent)
        }
    }

    private fun createAlarmTime(): Calendar {
        val calendar = Calendar.getInstance()
        val hourOfDayOnAlarm = 6
        // At 05:30 the alarm lands today at 6 o'clock. At 06:00 or later it moves to tomorrow.
        val addDayField = if (calendar[Calendar.HOUR_OF_DAY] >= hourOfDayOnAlarm) 1 else 0
        calendar.add(Calendar.DATE, addDayField)
        calendar[Calendar.HOUR_OF_DAY] = hourOfDayOnAlarm
        // Adds a random minute from 0 to 119. Calendar is lenient by default, so 95 rolls over to
        // 07:35, spreading alarms across 06:00 to 07:59.
        calendar[Calendar.MINUTE] = (Math.random() * 120).toInt()
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar
    }

    /**
     * FLAG_CANCEL_CURRENT replaces any earlier PendingIntent that has the same request code and
     * intent.
     */
    private fun createAlarmPendingIntent(): PendingIntent =
            PendingIntent.getBroadcast(context, 6038, BusCompanyInformationPushReceiver.createIntent(context), PendingIntent.FLAG_CANCEL_CURRENT)
}
