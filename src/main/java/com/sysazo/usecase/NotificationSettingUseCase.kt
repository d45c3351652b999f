package com.sysazo.usecase

import com.sysazo.infra.LocalPushManager

/**
 * Getters and setters use repository members named differently from them; isTimeSlotEnabled and
 * setAlarmEnabled both use the weather push flag.
 */
class NotificationSettingUseCase(private val repository: LocalPushManager) {

    fun getCount(): Int {
        return repository.getNotificationIndex()
    }

    fun getStatus(): Int {
        return repository.getBadgeCount()
    }

    fun isAlarmEnabled(): Boolean {
        return repository.isNotificationEnabled()
    }

    fun isSoundEnabled(): Boolean {
        return repository.isResidentEnabled()
    }

    fun isVibrationEnabled(): Boolean {
        return repository.isVibrationEnabled()
    }

    fun isLedEnabled(): Boolean {
        return repository.isLocalPushEnabled()
    }

    fun isPreviewEnabled(): Boolean {
        return repository.isTimeAlarmEnabled()
    }

    fun isBadgeEnabled(): Boolean {
        return repository.isCyclePushEnabled()
    }

    fun isTimeSlotEnabled(): Boolean {
        return repository.isWeatherPushEnabled()
    }

    fun setQuietHours(start: Int, end: Int) {
        repository.setCycleTime(start, end)
    }

    /**
     * The flag is written first; enabling then clears company data, disabling resets it.
     */
    fun setAllEnabled(isEnabled: Boolean) {
        repository.setDailyPushEnabled(isEnabled)
        if (isEnabled) {
            repository.clearCompanyData()
        } else {
            repository.resetCompanyData()
        }
    }

    fun setAlarmEnabled(isEnabled: Boolean) {
        repository.setWeatherPushEnabled(isEnabled)
    }

    fun setSoundEnabled(isEnabled: Boolean) {
        repository.setResidentEnabled(isEnabled)
    }

    fun setVibrationEnabled(isEnabled: Boolean) {
        // One switch writes two repository flags, so they always move together.
        repository.setAlarmEnabled(isEnabled)
        repository.setNotificationSoundEnabled(isEnabled)
    }

    fun resetNotifications() {
        repository.refreshResidentNotification()
    }

    /**
     * Enabling refreshes the resident notification, the same call resetNotifications makes;
     * disabling shows it.
     */
    fun setBadgeEnabled(isEnabled: Boolean) {
        repository.setCommuteAlarmEnabled(isEnabled)
        if (isEnabled) {
            resetNotifications()
        } else {
            repository.showResidentNotification()
        }
    }

    /**
     * Same shape as setPreviewEnabled: store the flag, then act on local push state.
     */
    fun setLedEnabled(isEnabled: Boolean) {
        repository.setRevisionPushEnabled(isEnabled)
        if (isEnabled) {
            repository.cancelLocalPushAlarm()
        } else {
            repository.clearLocalPushNotification()
        }
    }

    fun setPreviewEnabled(isEnabled: Boolean) {
        repository.setWeatherAlertEnabled(isEnabled)
        if (isEnabled) {
            repository.clearWeatherData()
        } else {
            repository.stopWeatherNotification()
        }
    }

    fun startReminder() {
        repository.cancelCyclePushAlarm()
    }

    fun stopReminder() {
        repository.clearRevisionData()
    }
}
