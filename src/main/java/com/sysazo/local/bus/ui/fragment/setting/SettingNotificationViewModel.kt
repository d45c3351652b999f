package com.sysazo.local.bus.ui.fragment.setting

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.lifecycle.ViewModel
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.usecase.NotificationSettingUseCase

/**
 * Each observable is read from the use case once, at construction. After that, only the click
 * handlers and the dialog result change them.
 */
class SettingNotificationViewModel(private val useCase: NotificationSettingUseCase,
                                   private val navigator: SettingNotificationNavigator) : ViewModel() {

    val isNewsImportantChecked = ObservableBoolean(useCase.isVibrationEnabled())
    val isNoticeChecked = ObservableBoolean(useCase.isBadgeEnabled())
    val isNoticeDialogChecked = ObservableBoolean(useCase.isSoundEnabled())
    val isBusCompanyInformationChecked = ObservableBoolean(useCase.isAlarmEnabled())
    val isWeatherChecked = ObservableBoolean(useCase.isTimeSlotEnabled())
    val weatherTimeHour = ObservableInt(useCase.getStatus())
    val weatherTimeMinute = ObservableInt(useCase.getCount())
    val isWeatherAlertChecked = ObservableBoolean(useCase.isPreviewEnabled())
    val isResidentChecked = ObservableBoolean(useCase.isLedEnabled())

    fun onClickNewsImportant() {
        val isChecked = !isNewsImportantChecked.get()
        isNewsImportantChecked.set(isChecked)
        useCase.setAlarmEnabled(isChecked)
    }

    /**
     * Toggling this also forces the dialog setting to the same value. That setting is written only
     * when it differs, so it is not stored twice.
     */
    fun onClickNotice() {
        val isChecked = !isNoticeChecked.get()
        isNoticeChecked.set(isChecked)
        useCase.setVibrationEnabled(isChecked)
        if (isNoticeDialogChecked.get() != isChecked) {
            isNoticeDialogChecked.set(isChecked)
            useCase.setSoundEnabled(isChecked)
        }
    }

    fun onClickBusCompanyInformation() {
        val isChecked = !isBusCompanyInformationChecked.get()
        isBusCompanyInformationChecked.set(isChecked)
        useCase.setAllEnabled(isChecked)
        val action = if (isChecked) "setting_on" else "setting_off"
        AnalyticsLogger.logEvent(EventSet.BusCompanyInformationPush(action))
    }

    fun onClickNoticeDialog() {
        val isChecked = !isNoticeDialogChecked.get()
        isNoticeDialogChecked.set(isChecked)
        useCase.setSoundEnabled(isChecked)
    }

    /**
     * The dialog opens with the time stored in the use case, not the observables. Nothing changes
     * unless the positive button is pressed.
     */
    fun onClickWeather() {
        navigator.showSettingWeatherNotificationTimeDialog(
                isWeatherChecked.get(),
                useCase.getStatus(),
                useCase.getCount(),
                onResult = { isChecked, hour, minute ->
                    weatherTimeHour.set(hour)
                    weatherTimeMinute.set(minute)
                    useCase.setQuietHours(hour, minute)
                    useCase.setPreviewEnabled(isChecked)
                    isWeatherChecked.set(isChecked)
                    val action = if (isChecked) "setting_on" else "setting_off"
                    AnalyticsLogger.logEvent(EventSet.WeatherNotification(action))
                })
    }

    fun onClickWeatherAlert() {
        val isChecked = !isWeatherAlertChecked.get()
        isWeatherAlertChecked.set(isChecked)
        useCase.setLedEnabled(isChecked)
        val action = if (isChecked) "setting_on" else "setting_off"
        AnalyticsLogger.logEvent(EventSet.WeatherAlert2(action))
    }

    /**
     * The setting is stored before the notification is shown or hidden, so it is saved even when
     * the fragment has no context and nothing appears.
     */
    fun onClickResidentPush() {
        val isChecked = !isResidentChecked.get()
        isResidentChecked.set(isChecked)
        useCase.setBadgeEnabled(isChecked)
        if (isChecked) {
            navigator.showResidentNotification()
        } else {
            navigator.hideResidentNotification()
        }
        val eventAction = if (isChecked) "setting_on" else "setting_off"
        AnalyticsLogger.logEvent(EventSet.ResidentNotification2(eventAction, null))
    }
}
