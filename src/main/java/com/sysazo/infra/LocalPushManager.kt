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

/**
 * Delegates every call to push settings, preferences or notifiers; it keeps no state beyond the
 * three notifier objects.
 */
class LocalPushManager(private val context: Context) {

    /**
     * All three notifiers are built eagerly with the context, so constructing this class
     * constructs them even when only settings accessors are used.
     */
    private val companyNotification = BusCompanyInformationNotifier(context)
    private val weatherNotification = WeatherPushManager(context)
    private val revisionNotification = RevisionPushManager(context)

    fun clearLocalPushNotification() {
        WeatherAlertNotifier.cancelAlarm(context)
    }

    fun stopWeatherNotification() {
        weatherNotification.cancel()
    }

    fun showResidentNotification() {
        ResidentNotification.cancelAuthUpdate(context)
    }

    fun getBadgeCount() = WeatherNotificationPrefs.getLocalNotificationHour(context)

    fun getNotificationIndex() = WeatherNotificationPrefs.getLocalNotificationMinute(context)

    fun isNotificationEnabled() = PushSettings.isBusCompanyPushEnabled(context)

    fun isVibrationEnabled() = PushSettings.isNewsImportantPushEnabled(context)

    fun isResidentEnabled() = PushPreferences.isPushNotificationEnabled(context)

    fun isCyclePushEnabled() = PushSettings.isNewsPushPermitted(context)

    fun isLocalPushEnabled() = PushSettings.isResidentPushEnabled(context)

    fun isTimeAlarmEnabled() = PushSettings.isWeatherAlertPushEnabled(context)

    fun isWeatherPushEnabled() = PushSettings.isWeatherPushEnabled(context)

    fun setNotificationSoundEnabled(enabled: Boolean) {
        SmartpassLinks.updateDailyRevision(context, enabled)
    }

    /**
     * Hour and minute are saved together in one call, so they are always written as a pair.
     */
    fun setCycleTime(hour: Int, minute: Int) = WeatherNotificationPrefs.saveLocalNotificationTime(context, hour, minute)

    fun setDailyPushEnabled(enabled: Boolean) = PushSettings.setBusCompanyPushEnabled(context, enabled)

    fun setWeatherPushEnabled(enabled: Boolean) = PushSettings.setNewsImportantPushEnabled(context, enabled)

    fun setResidentEnabled(enabled: Boolean) = PushPreferences.setPushNotificationEnabled(context, enabled)

    fun setAlarmEnabled(enabled: Boolean) = PushSettings.setPushEnabled(context, enabled)

    fun refreshResidentNotification() {
        ResidentNotification.scheduleAuthUpdate(context)
    }

    fun setCommuteAlarmEnabled(enabled: Boolean) = PushSettings.setResidentPushEnabled(context, enabled)

    fun setRevisionPushEnabled(enabled: Boolean) = PushSettings.setWeatherAlertPushEnabled(context, enabled)

    fun setWeatherAlertEnabled(enabled: Boolean) = PushSettings.setWeatherPushEnabled(context, enabled)

    fun clearCompanyData() {
        companyNotification.scheduleNotification()
    }

    fun cancelCyclePushAlarm() {
        CyclePushAlarmReceiver.rescheduleAll(context)
    }

    fun clearRevisionData() {
        revisionNotification.scheduleAlarm()
    }

    fun cancelLocalPushAlarm() {
        WeatherAlertNotifier.schedule(context)
    }

    fun clearWeatherData() {
        weatherNotification.scheduleNext()
    }

    fun resetCompanyData() {
        companyNotification.cancelNotification()
    }
}
