/*
 * Holds the notification settings screen state as observables read by data binding, each seeded
 * from the use case when the view model is created. Most click handlers flip one flag, write it
 * through the use case, and some log an analytics event with "setting_on" or "setting_off". The
 * weather setting works differently: its click only opens a dialog through the navigator, and
 * state and storage change later in the onResult callback. The navigator is a var so a recreated
 * fragment can replace the one given at construction.
 */
package com.sysazo.local.bus.ui.fragment.setting

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.lifecycle.ViewModel
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.usecase.NotificationSettingUseCase

class SettingNotificationViewModel(private val useCase: NotificationSettingUseCase,
                                   var navigator: SettingNotificationNavigator) : ViewModel() {

    /**
     * Each value is read once, here. Changes made to the stored settings outside these handlers do
     * not show until a new view model is created.
     */
    val isNewsImportantChecked = ObservableBoolean(useCase.isNewsImportantPushEnabled())
    val isNoticeChecked = ObservableBoolean(useCase.isNewsPushPermitted())
    val isNoticeDialogChecked = ObservableBoolean(useCase.isPushNotificationEnabled())
    val isBusCompanyInformationChecked = ObservableBoolean(useCase.isBusCompanyPushEnabled())
    val isWeatherChecked = ObservableBoolean(useCase.isWeatherPushEnabled())
    val weatherTimeHour = ObservableInt(useCase.getNotificationHour())
    val weatherTimeMinute = ObservableInt(useCase.getNotificationMinute())
    val isWeatherAlertChecked = ObservableBoolean(useCase.isWeatherAlertPushEnabled())
    val isResidentChecked = ObservableBoolean(useCase.isResidentPushEnabled())

    fun onClickNewsImportant() {
        val isChecked = !isNewsImportantChecked.get()
        isNewsImportantChecked.set(isChecked)
        useCase.setNewsImportantPushEnabled(isChecked)
    }

    /**
     * Turning notices on or off also brings the dialog flag to the same value, but writes it only
     * when the two differ. For example, with notice on and dialog on, a click gives false, so the
     * dialog flag is set to false and saved. With notice off and dialog on, a click gives true and
     * the dialog flag is left untouched.
     */
    fun onClickNotice() {
        val isChecked = !isNoticeChecked.get()
        isNoticeChecked.set(isChecked)
        useCase.setPushEnabled(isChecked)
        if (isNoticeDialogChecked.get() != isChecked) {
            isNoticeDialogChecked.set(isChecked)
            useCase.setPushNotificationEnabled(isChecked)
        }
    }

    fun onClickBusCompanyInformation() {
        val isChecked = !isBusCompanyInformationChecked.get()
        isBusCompanyInformationChecked.set(isChecked)
        useCase.setBusCompanyPushEnabled(isChecked)
        val action = if (isChecked) "setting_on" else "setting_off"
        AnalyticsLogger.logEvent(EventSet.BusCompanyInformationPush(action))
    }

    /**
     * The dialog flag can be toggled on its own, so it may differ from the notice flag until the
     * next notice click.
     */
    fun onClickNoticeDialog() {
        val isChecked = !isNoticeDialogChecked.get()
        isNoticeDialogChecked.set(isChecked)
        useCase.setPushNotificationEnabled(isChecked)
    }

    fun onClickWeather() {
        // The current time is taken from the use case rather than from weatherTimeHour and
        // weatherTimeMinute. After any onResult here, both hold the same values.
        navigator.showSettingWeatherNotificationTimeDialog(
                isWeatherChecked.get(),
                useCase.getNotificationHour(),
                useCase.getNotificationMinute(),
                onResult = { isChecked, hour, minute ->
                    weatherTimeHour.set(hour)
                    weatherTimeMinute.set(minute)
                    useCase.setNotificationTime(hour, minute)
                    useCase.setWeatherPushEnabled(isChecked)
                    isWeatherChecked.set(isChecked)
                    val action = if (isChecked) "setting_on" else "setting_off"
                    AnalyticsLogger.logEvent(EventSet.WeatherNotification(action))
                })
    }

    fun onClickWeatherAlert() {
        val isChecked = !isWeatherAlertChecked.get()
        isWeatherAlertChecked.set(isChecked)
        useCase.setWeatherAlertPushEnabled(isChecked)
        val action = if (isChecked) "setting_on" else "setting_off"
        AnalyticsLogger.logEvent(EventSet.WeatherAlert2(action))
    }

    /**
     * The preference is saved before the navigator is called, so it still updates when the
     * fragment has no context and no notification is shown or cancelled.
     */
    fun onClickResidentPush() {
        val isChecked = !isResidentChecked.get()
        isResidentChecked.set(isChecked)
        useCase.setResidentPushEnabled(isChecked)
        if (isChecked) {
            navigator.showResidentNotification()
        } else {
            navigator.hideResidentNotification()
        }
        val eventAction = if (isChecked) "setting_on" else "setting_off"
        AnalyticsLogger.logEvent(EventSet.ResidentNotification2(eventAction, null))
    }
}
