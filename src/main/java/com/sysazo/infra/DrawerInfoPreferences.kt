/*
 * Stores whether the notification settings appeal banner has been deleted, as a boolean flag read
 * and written through PrefsUtils.
 */
package com.sysazo.infra

import android.content.Context
import com.sysazo.util.PrefsUtils

/**
 * The flag lives in the "drawer_info" file under a single key.
 */
class DrawerInfoPreferences(private val context: Context) {

    /**
     * Writing true makes the getter report the banner as deleted; writing false returns it to the
     * default state.
     */
    fun setDeleteNotificationSettingAppealBanner(isEnabled: Boolean) {
        PrefsUtils.putBooleanPreference(context, PREFERENCE_NAME, PREF_KEY_IS_DELETE_NOTIFICATION_SETTINGS_APPEAL_BANNER, isEnabled)
    }

    /**
     * Defaults to false, so the banner counts as not deleted until the setter stores true.
     */
    fun isDeleteNotificationSettingAppealBanner(): Boolean {
        return PrefsUtils.getBooleanPreference(context, PREFERENCE_NAME, PREF_KEY_IS_DELETE_NOTIFICATION_SETTINGS_APPEAL_BANNER, false)
    }

    companion object {

        /***  Shared Preferences 名  */
        private const val PREFERENCE_NAME = "drawer_info"

        /***  SharedPreferences のキー　*/
        // 通知設定訴求バナーを削除したかどうか
        private const val PREF_KEY_IS_DELETE_NOTIFICATION_SETTINGS_APPEAL_BANNER = "pref_key_is_delete_notification_setting_appeal_banner"
    }
}
