/*
 * Reads and writes push-notification state in the "CONFIG_APP" preference file through PrefsUtils:
 * the registration id, a saved date string, two enable flags and an is_show_gcm_register flag.
 * Only setPushSetting does more than store a value.
 */
package com.sysazo.preferences;

import android.content.Context;

import com.sysazo.appsupport.PushSettings;
import com.sysazo.property.AppConstants;
import com.sysazo.util.NotificationTopicManager;
import com.sysazo.util.PrefsUtils;

public class PushPreferences {

    public static String getRegistrationId(Context context) {
        // An unsaved id reads as the string "none", not null or empty.
        return PrefsUtils.getStringPreference(context, "CONFIG_APP", "registrationId", "none");
    }

    public static String getPushSaveDate(Context context) {
        return PrefsUtils.getStringPreference(context, "CONFIG_APP", "push_save_date", "");
    }

    public static boolean isPushNotificationEnabled(Context context) {
        // The default is computed on every call from PushSettings, so until a value is saved the
        // result follows isNewsPushPermitted.
        return PrefsUtils.getBooleanPreference(context, "CONFIG_APP", "push_notification_enabled", PushSettings.INSTANCE.isNewsPushPermitted(context));
    }

    @Deprecated
    public static boolean isPushSetting(Context context) {
        // Until a value is saved, the result is AppConstants.isGeneralFlavor.
        return PrefsUtils.getBooleanPreference(context, "CONFIG_APP", "push_setting", AppConstants.isGeneralFlavor);
    }

    public static boolean isGcmRegisterShown(Context context) {
        return PrefsUtils.getBooleanPreference(context, "CONFIG_APP", "is_show_gcm_register", false);
    }

    public static void setPushSaveDate(Context context, String pushSaveDate) {
        PrefsUtils.putStringPreference(context, "CONFIG_APP", "push_save_date", pushSaveDate);
    }

    public static void setRegistrationId(Context context, String id) {
        PrefsUtils.putStringPreference(context, "CONFIG_APP", "registrationId", id);
    }

    public static void setPushNotificationEnabled(Context context, boolean isEnabled) {
        PrefsUtils.putBooleanPreference(context, "CONFIG_APP", "push_notification_enabled", isEnabled);
    }

    @Deprecated
    public static void setPushSetting(Context context, boolean isChecked) {
        PrefsUtils.putBooleanPreference(context, "CONFIG_APP", "push_setting", isChecked);
        // These calls run after the write, so they observe the new value if they read
        // push_setting.
        NotificationTopicManager.updateSubscribedTopics(context);
        NotificationTopicManager.logUserProperties(context);
    }

    public static void setGcmRegisterShown(Context context, boolean isShow) {
        PrefsUtils.putBooleanPreference(context, "CONFIG_APP", "is_show_gcm_register", isShow);
    }
}
