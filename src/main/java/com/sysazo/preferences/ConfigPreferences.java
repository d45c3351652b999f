/*
 * Provides a lazily created single instance that reads and writes four boolean flags in the
 * "config" preference file through PrefsUtils; RoutePreferences and PlacePreferences use the same
 * file for other keys. Each getter supplies its own default, so an unsaved flag reads as that
 * default.
 */
package com.sysazo.preferences;

import android.content.Context;

import com.sysazo.util.PrefsUtils;

public class ConfigPreferences {

    private static ConfigPreferences instance;

    private final Context appContext;

    private ConfigPreferences(Context context) {
        appContext = context;
    }

    /**
     * Only the first caller's context is used, reduced to the application context so the instance
     * holds no Activity; later contexts are ignored.
     */
    public static ConfigPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isMockLocationEnabled() {
        return PrefsUtils.getBooleanPreference(appContext, "config", "mock_location_enable", false);
    }

    public boolean isNfcShowIntroduction() {
        // This flag defaults to true, unlike the other flags, so the introduction counts as on
        // until false is saved.
        return PrefsUtils.getBooleanPreference(appContext, "config", "nfc_show_introduction", true);
    }

    public boolean isNfcBootOnlyTouch() {
        return PrefsUtils.getBooleanPreference(appContext, "config", "nfc_boot_only_touch", false);
    }

    public boolean isTaxiWarning() {
        return PrefsUtils.getBooleanPreference(appContext, "config", "taxi_warning", false);
    }

    public void setMockLocationEnabled(boolean isEnabled) {
        PrefsUtils.putBooleanPreference(appContext, "config", "mock_location_enable", isEnabled);
    }

    public void setNfcShowIntroduction(boolean isEnabled) {
        PrefsUtils.putBooleanPreference(appContext, "config", "nfc_show_introduction", isEnabled);
    }

    public void setNfcBootOnlyTouch(boolean isEnabled) {
        PrefsUtils.putBooleanPreference(appContext, "config", "nfc_boot_only_touch", isEnabled);
    }

    public void setTaxiWarning(boolean isShow) {
        PrefsUtils.putBooleanPreference(appContext, "config", "taxi_warning", isShow);
    }
}
