/*
 * Reads and writes notification settings through LocalPushManager. Getters return stored values
 * directly. Each setter for a push kind with an alarm first stores the flag, then schedules or
 * cancels that alarm, so the stored flag and the alarm follow each call. SettingMigrationUseCase
 * calls these setters during migration.
 */
package com.sysazo.usecase

import com.sysazo.infra.LocalPushManager

class NotificationSettingUseCase(private val repository: LocalPushManager) {

    /**
     * Hour and minute are read separately but written together by setNotificationTime.
     */
    fun getNotificationMinute(): Int {
        return repository.getNotificationMinute()
    }

    fun getNotificationHour(): Int {
        return repository.getNotificationHour()
    }

    fun isBusCompanyPushEnabled(): Boolean {
        return repository.isBusCompanyPushEnabled()
    }

    fun isPushNotificationEnabled(): Boolean {
        return repository.isPushNotificationEnabled()
    }

    fun isNewsImportantPushEnabled(): Boolean {
        return repository.isNewsImportantPushEnabled()
    }

    fun isResidentPushEnabled(): Boolean {
        return repository.isResidentPushEnabled()
    }

    fun isWeatherAlertPushEnabled(): Boolean {
        return repository.isWeatherAlertPushEnabled()
    }

    fun isNewsPushPermitted(): Boolean {
        return repository.isNewsPushPermitted()
    }

    fun isWeatherPushEnabled(): Boolean {
        return repository.isWeatherPushEnabled()
    }

    /**
     * Only stores the time; nothing here reschedules alarms that already exist.
     */
    fun setNotificationTime(hour: Int, minute: Int) {
        repository.setNotificationTime(hour, minute)
    }

    /**
     * The flag is written first; enabling then schedules the company push alarm, disabling cancels it.
     */
    fun setBusCompanyPushEnabled(isEnabled: Boolean) {
        repository.setBusCompanyPushEnabled(isEnabled)
        if (isEnabled) {
            repository.scheduleBusCompanyPush()
        } else {
            repository.cancelBusCompanyPush()
        }
    }

    fun setNewsImportantPushEnabled(isEnabled: Boolean) {
        repository.setNewsImportantPushEnabled(isEnabled)
    }

    fun setPushNotificationEnabled(isEnabled: Boolean) {
        repository.setPushNotificationEnabled(isEnabled)
    }

    /**
     * The same flag is passed on to updateDailyRevision right after it is stored.
     */
    fun setPushEnabled(isEnabled: Boolean) {
        repository.setPushEnabled(isEnabled)
        repository.updateDailyRevision(isEnabled)
    }

    /**
     * Also reached from setResidentPushEnabled(true) and from migration of settings with no
     * recorded version.
     */
    fun scheduleResidentAuthUpdate() {
        repository.scheduleResidentAuthUpdate()
    }

    /**
     * Enabling schedules the resident auth update, the same call scheduleResidentAuthUpdate makes;
     * disabling cancels it.
     */
    fun setResidentPushEnabled(isEnabled: Boolean) {
        repository.setResidentPushEnabled(isEnabled)
        if (isEnabled) {
            scheduleResidentAuthUpdate()
        } else {
            repository.cancelResidentAuthUpdate()
        }
    }

    /**
     * Same shape as setWeatherPushEnabled: store the flag, then schedule or cancel its alarm.
     */
    fun setWeatherAlertPushEnabled(isEnabled: Boolean) {
        repository.setWeatherAlertPushEnabled(isEnabled)
        if (isEnabled) {
            repository.scheduleWeatherAlert()
        } else {
            repository.cancelWeatherAlertAlarm()
        }
    }

    /**
     * Disabling cancels the weather push alarms through cancelWeatherPushAlarms, a different call
     * from the weather alert one.
     */
    fun setWeatherPushEnabled(isEnabled: Boolean) {
        repository.setWeatherPushEnabled(isEnabled)
        if (isEnabled) {
            repository.scheduleWeatherPush()
        } else {
            repository.cancelWeatherPushAlarms()
        }
    }

    /**
     * No flag is checked here; the migration calls this only when resident push is enabled.
     */
    fun rescheduleCyclePushAlarms() {
        repository.rescheduleCyclePushAlarms()
    }

    fun scheduleRevisionPush() {
        repository.scheduleRevisionPush()
    }
}
