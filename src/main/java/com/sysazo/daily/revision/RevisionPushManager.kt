/*
 * Decides which revision items to notify and keeps a one-shot daily alarm that restarts the fetch.
 * processData drops items whose company and serial match the previous run, passes the rest to
 * NotificationHelper, then overwrites the stored state. scheduleAlarm replaces any pending alarm
 * with one between 6:00 and 7:59. State lives in two preference files: a company id set in
 * "app_info" and a company id to serial map in PREF_NAME. Each alarm fires once, so the service
 * must call scheduleAlarm after every run to keep the chain going.
 */
package com.sysazo.daily.revision

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.sysazo.appsupport.PushSettings
import com.sysazo.util.NotificationHelper
import com.sysazo.util.PrefsUtils
import java.util.Calendar

class RevisionPushManager(
        private val context: Context
) {
    companion object {
        private const val REQUEST_CODE = 7056
        private const val KEY_DISPLAYED_COMPANY_ID_LIST = "pref_key_revision_push_displayed_company_id_list"
        private const val PREF_NAME = "pref_name_revision_push_company_serial"
    }

    val isEnabled: Boolean
        get() = PushSettings.isResidentPushPermitted(context)

    fun processData(data: RevisionPushData?) {
        if (data == null) {
            return
        }
        val displayedCompanyIdList = getDisplayedCompanyIds()
        // Skip items already notified with the same serial
        val notifyData = data.items?.filterNot {
            // An item is skipped only if its company was listed last run and its serial equals the
            // stored one; a company going from "A_plan_X" to "A_delay_X" is notified again.
            displayedCompanyIdList.any { displayedCompanyId
                ->  displayedCompanyId == it.companyId && it.serial == getSavedSerial(displayedCompanyId)
            }
        }.orEmpty()

        NotificationHelper.notifyRevisionItems(context, notifyData)

        // Stored state is replaced by this run's full item list, not only the notified items, so a
        // company absent from this run loses its entry; a null list empties both stores.
        saveSerials(data.items)
        saveDisplayedCompanyIds(data.items?.map { it.companyId }.orEmpty())
    }

    fun scheduleAlarm() {
        cancelAlarm()

        val calendar = computeAlarmTime()
        val pendingIntent = createPendingIntent()
        setAlarm(calendar, pendingIntent)
    }

    fun cancel() {
        cancelAlarm()
    }

    private fun cancelAlarm() {
        val pendingIntent = createPendingIntent() ?: return
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        alarmManager?.cancel(pendingIntent)
    }

    private fun setAlarm(calendar: Calendar, pendingIntent: PendingIntent?) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager? ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // RTC_WAKEUP uses wall-clock time and wakes the device; from Android M the
            // idle-allowed call lets it fire during Doze.
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
        }

        // Toast of the scheduled time, shown only when the build value is "debug" or "release"
        if ("market" == "debug" || "market" == "release") {
            val message = "改正情報通知は、${calendar.get(Calendar.MONTH) + 1}/${calendar.get(Calendar.DATE)} " +
                    "${calendar.get(Calendar.HOUR_OF_DAY)}:${calendar.get(Calendar.MINUTE)} に設定されました"
            Handler(Looper.getMainLooper()).post { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
        }
    }

    private fun createPendingIntent(): PendingIntent? {
        val intent = RevisionPushReceiver.createNotifyIntent(context)
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent for the same code and intent, and
        // AlarmManager.cancel matches alarms by an equal intent, so cancelAlarm can use a freshly
        // built one.
        return PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    private fun getDisplayedCompanyIds(): List<String> {
        return PrefsUtils.getStringSetPreference(context, "app_info",
                KEY_DISPLAYED_COMPANY_ID_LIST, emptySet())
                .toList()
    }

    private fun getSavedSerial(companyId: String): String? {
        return PrefsUtils.getStringPreference(context,
                PREF_NAME, companyId, null)
    }

    private fun saveDisplayedCompanyIds(companyIds: List<String>) {
        PrefsUtils.putStringSetPreference(context, "app_info",
                KEY_DISPLAYED_COMPANY_ID_LIST, companyIds.toSet())
    }

    private fun saveSerials(data: List<RevisionPushItem>?) {
        // Clearing first leaves only the current companies' serials; commit writes synchronously
        // before the id set is saved.
        PrefsUtils.clear(context, PREF_NAME)
        if (data.isNullOrEmpty()) {
            return
        }
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().apply {
            for (item in data) {
                putString(item.companyId, item.serial)
            }
            commit()
        }
    }

    private fun computeAlarmTime(): Calendar {
        val calendar = Calendar.getInstance()
        // From 6:00 on, today's window counts as gone and the next day is used; at 5:30 the alarm
        // stays today.
        if (6 <= calendar.get(Calendar.HOUR_OF_DAY)) {
            calendar.add(Calendar.DATE, 1)
        }
        // Random time between 6:00 and 7:59
        calendar.set(Calendar.HOUR_OF_DAY, 6)
        // Minutes 0 to 119 roll over through the lenient Calendar, so 95 gives 7:35.
        calendar.set(Calendar.MINUTE, (Math.random() * 120).toInt())
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        return calendar
    }
}
