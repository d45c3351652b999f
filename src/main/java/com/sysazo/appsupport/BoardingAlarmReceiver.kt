package com.sysazo.appsupport

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import alarm.notification.manager.util.common.AlarmNotificationHelper
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.sysazo.consts.alarm.AlarmData

/**
 * Receives the boarding alarm that scheduleAlarm sets: shows its notification and, as the alarm
 * carries over to the next run (AlarmType.CONTINUOUS), sets it again for the next day of its type.
 */
class BoardingAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val data = try {
            Gson().fromJson(intent.getStringExtra(EXTRA_ALARM), AlarmData::class.java)
        } catch (e: JsonParseException) {
            null
        } ?: return
        AlarmNotificationHelper.showNotification(context, data)
        if (data.alarmType == AlarmData.AlarmType.CONTINUOUS) {
            scheduleAlarm(context, data)
        }
    }

    companion object {
        const val ACTION_BOARDING_ALARM = "com.sysazo.action.BOARDING_ALARM"
        const val EXTRA_ALARM = "alarm"
    }
}
