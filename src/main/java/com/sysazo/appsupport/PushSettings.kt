package com.sysazo.appsupport

import android.content.Context
import com.sysazo.preferences.PushPreferences
import com.sysazo.property.AppConstants
import com.sysazo.util.NotificationTopicManager
import com.sysazo.util.PrefsUtils

object PushSettings {
    fun setPushEnabled(context: Context, enabled: Boolean) {
        PushPreferences.setPushSetting(context, enabled)
    }

    fun isPushAllowed(context: Context): Boolean {
        // Always true, whatever the stored push settings are.
        return true
    }

    fun setResidentPushEnabled(context: Context, enabled: Boolean) {
        PrefsUtils.putBooleanPreference(context, "config", "pref_key_resident_push_enable", enabled)
    }

    fun isResidentPushEnabled(context: Context): Boolean {
        // Unset keys default to AppConstants.isGeneralFlavor, so the default depends on the
        // flavor. Each get/set pair here uses the same "config" file and key.
        return PrefsUtils.getBooleanPreference(context, "config", "pref_key_resident_push_enable", AppConstants.isGeneralFlavor)
    }

    /**
     * Permission comes from the global push setting, not from the resident key above.
     */
    fun isResidentPushPermitted(context: Context): Boolean {
        return PushPreferences.isPushSetting(context)
    }

    fun isWeatherAlertPushEnabled(context: Context): Boolean {
        return PrefsUtils.getBooleanPreference(context, "config", "pref_key_weather_alert_push_enable", AppConstants.isGeneralFlavor)
    }

    fun setWeatherAlertPushEnabled(context: Context, enabled: Boolean) {
        PrefsUtils.putBooleanPreference(context, "config", "pref_key_weather_alert_push_enable", enabled)
    }

    fun isWeatherPushEnabled(context: Context): Boolean {
        return PrefsUtils.getBooleanPreference(context, "config", "pref_key_weather_push_enable", AppConstants.isGeneralFlavor)
    }

    fun setWeatherPushEnabled(context: Context, enabled: Boolean) {
        PrefsUtils.putBooleanPreference(context, "config", "pref_key_weather_push_enable", enabled)
    }

    fun isBusCompanyPushEnabled(context: Context): Boolean {
        return PrefsUtils.getBooleanPreference(context, "config", "pref_key_bus_company_information_push_enable", AppConstants.isGeneralFlavor)
    }

    fun setBusCompanyPushEnabled(context: Context, enabled: Boolean) {
        PrefsUtils.putBooleanPreference(context, "config", "pref_key_bus_company_information_push_enable", enabled)
    }

    /**
     * Like the other permitted checks, this reads only the global push setting.
     */
    fun isBusCompanyPushPermitted(context: Context): Boolean {
        return PushPreferences.isPushSetting(context)
    }

    fun isNewsImportantPushEnabled(context: Context): Boolean {
        return PrefsUtils.getBooleanPreference(context, "config", "pref_key_news_important_push_enable", AppConstants.isGeneralFlavor)
    }

    /**
     * Unlike the other setters, this also refreshes topic subscriptions and logs the importance
     * after the value is saved.
     */
    fun setNewsImportantPushEnabled(context: Context, enabled: Boolean) {
        PrefsUtils.putBooleanPreference(context, "config", "pref_key_news_important_push_enable", enabled)
        NotificationTopicManager.updateSubscribedTopics(context)
        NotificationTopicManager.logNotificationImportance(context)
    }

    fun isNewsPushPermitted(context: Context): Boolean = PushPreferences.isPushSetting(context)
}
