/*
 * Declares what the settings view model needs from its host: two time-picker dialogs that return
 * the chosen on/off state and time through onResult, plus calls to show or cancel the resident
 * notification.
 */
package com.sysazo.local.bus.ui.fragment.setting

interface SettingNotificationNavigator {
    fun showSettingWeatherNotificationTimeDialog(isChecked: Boolean,
                                                 hour: Int,
                                                 minute: Int,
                                                 onResult: (isChecked: Boolean, hourOfDay: Int, minute: Int) -> Unit)

    /**
     * The fragment's implementation always passes true as isChecked.
     */
    fun showDefaultSettingWeatherNotificationTimeDialog(hour: Int,
                                                        minute: Int,
                                                        onResult: (isChecked: Boolean, hourOfDay: Int, minute: Int) -> Unit)

    fun showResidentNotification()

    fun hideResidentNotification()
}
