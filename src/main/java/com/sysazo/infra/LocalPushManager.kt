/*
 * Gathers local push concerns behind one Context-bound object: it reads and writes the on/off
 * settings for bus company, news, resident, weather and weather alert pushes and the weather
 * notification time, and it schedules or cancels the matching alarms. Three notifier objects are
 * built once when the class is constructed and then reused, while the other features go through
 * static helpers that take the Context. The setters here only write settings; scheduling and
 * cancelling are separate methods the caller must invoke.
 */
package com.sysazo.infra

import android.content.Context
import com.sysazo.appsupport.PushSettings
import com.sysazo.appsupport.SmartpassLinks
import com.sysazo.daily.company.BusCompanyInformationNotifier
import com.sysazo.daily.revision.RevisionPushManager
import com.sysazo.daily.weather.WeatherPushManager
import com.sysazo.localpush.notification.ResidentNotification
import com.sysazo.localpush.notification.WeatherAlertNotifier
import com.sysazo.localpush.receiver.CyclePushAlarmReceiver
import com.sysazo.preferences.PushPreferences
import com.sysazo.preferences.WeatherNotificationPrefs

class LocalPushManager(private val context: Context) {

    /**
     * All three notifiers are created eagerly with the Context, so constructing LocalPushManager
     * also constructs each of them.
     */
    private val companyNotification = BusCompanyInformationNotifier(context)
    private val weatherNotification = WeatherPushManager(context)
    private val revisionNotification = RevisionPushManager(context)

    /**
     * Weather alert alarms are cancelled through the static WeatherAlertNotifier, separately from
     * weather push alarms, which go through the weatherNotification instance.
     */
    fun cancelWeatherAlertAlarm() {
        WeatherAlertNotifier.cancelAlarm(context)
    }

    fun cancelWeatherPushAlarms() {
        weatherNotification.cancel()
    }

    fun cancelResidentAuthUpdate() {
        ResidentNotification.cancelAuthUpdate(context)
    }

    /**
     * Hour and minute are read by separate calls; setNotificationTime is the one method in this
     * class that writes both together.
     */
    fun getNotificationHour() = WeatherNotificationPrefs.getLocalNotificationHour(context)

    fun getNotificationMinute() = WeatherNotificationPrefs.getLocalNotificationMinute(context)

    fun isBusCompanyPushEnabled() = PushSettings.isBusCompanyPushEnabled(context)

    fun isNewsImportantPushEnabled() = PushSettings.isNewsImportantPushEnabled(context)

    /**
     * Reads PushPreferences, not PushSettings, so this flag is separate from the one
     * setPushEnabled writes.
     */
    fun isPushNotificationEnabled() = PushPreferences.isPushNotificationEnabled(context)

    fun isNewsPushPermitted() = PushSettings.isNewsPushPermitted(context)

    fun isResidentPushEnabled() = PushSettings.isResidentPushEnabled(context)

    fun isWeatherAlertPushEnabled() = PushSettings.isWeatherAlertPushEnabled(context)

    fun isWeatherPushEnabled() = PushSettings.isWeatherPushEnabled(context)

    /**
     * Only passes the flag to SmartpassLinks; the revision alarm itself is scheduled by
     * scheduleRevisionPush.
     */
    fun updateDailyRevision(enabled: Boolean) {
        SmartpassLinks.updateDailyRevision(context, enabled)
    }

    fun setNotificationTime(hour: Int, minute: Int) = WeatherNotificationPrefs.saveLocalNotificationTime(context, hour, minute)

    fun setBusCompanyPushEnabled(enabled: Boolean) = PushSettings.setBusCompanyPushEnabled(context, enabled)

    fun setNewsImportantPushEnabled(enabled: Boolean) = PushSettings.setNewsImportantPushEnabled(context, enabled)

    /**
     * Writes to PushPreferences, pairing with isPushNotificationEnabled, not with setPushEnabled.
     */
    fun setPushNotificationEnabled(enabled: Boolean) = PushPreferences.setPushNotificationEnabled(context, enabled)

    /**
     * Writes to PushSettings, a different store from setPushNotificationEnabled; this class offers
     * no getter for it.
     */
    fun setPushEnabled(enabled: Boolean) = PushSettings.setPushEnabled(context, enabled)

    /**
     * Pairs with cancelResidentAuthUpdate; both are static calls on ResidentNotification.
     */
    fun scheduleResidentAuthUpdate() {
        ResidentNotification.scheduleAuthUpdate(context)
    }

    fun setResidentPushEnabled(enabled: Boolean) = PushSettings.setResidentPushEnabled(context, enabled)

    fun setWeatherAlertPushEnabled(enabled: Boolean) = PushSettings.setWeatherAlertPushEnabled(context, enabled)

    fun setWeatherPushEnabled(enabled: Boolean) = PushSettings.setWeatherPushEnabled(context, enabled)

    fun scheduleBusCompanyPush() {
        companyNotification.scheduleNotification()
    }

    /**
     * Reschedules all cycle push alarms at once through the receiver; this class has no matching
     * cancel.
     */
    fun rescheduleCyclePushAlarms() {
        CyclePushAlarmReceiver.rescheduleAll(context)
    }

    fun scheduleRevisionPush() {
        revisionNotification.scheduleAlarm()
    }

    fun scheduleWeatherAlert() {
        WeatherAlertNotifier.schedule(context)
    }

    /**
     * Uses the same weatherNotification instance that cancelWeatherPushAlarms cancels.
     */
    fun scheduleWeatherPush() {
        weatherNotification.scheduleNext()
    }

    /**
     * Pairs with scheduleBusCompanyPush on the same companyNotification instance.
     */
    fun cancelBusCompanyPush() {
        companyNotification.cancelNotification()
    }
}
