/*
 * Copies two stored flags into the objects that use them, then reports completion directly from
 * start, so this step never waits. The NFC flag is read under CONFIG_SETTINGS with a default of
 * false. The push flag is read under CONFIG_APP, and its default is AppConstants.isGeneralFlavor.
 */
package com.sysazo.initialize.step;

import android.content.Context;

import com.sysazo.appsupport.PushSettings;
import com.sysazo.preferences.ConfigPreferences;
import com.sysazo.preferences.PushPreferences;
import com.sysazo.property.AppConstants;
import com.sysazo.util.PrefsUtils;

public class SettingsInitTask extends InitializeTask {

    public SettingsInitTask(Context context, CompletionListener listener) {
        super(context, listener);
    }

    private void applyNfcSettings() {
        boolean bootOnlyTouch = PrefsUtils.getBooleanPreference(context, "CONFIG_SETTINGS", "nfc_boot_only_touch", false);
        ConfigPreferences.getInstance(context).setNfcBootOnlyTouch(bootOnlyTouch);
    }

    private void applyPushSettings() {
        boolean pushEnable = PrefsUtils.getBooleanPreference(context, "CONFIG_APP", "push_setting", AppConstants.isGeneralFlavor);
        PushSettings.INSTANCE.setPushEnabled(context, pushEnable);
        // The registration-shown flag is set only when push is enabled; a disabled push leaves
        // that flag as it was.
        if (pushEnable) {
            PushPreferences.setGcmRegisterShown(context, true);
        }
    }

    @Override
    public void start() {
        applyNfcSettings();
        applyPushSettings();

        listener.onComplete();
    }

    @Override
    public void stop() {

    }

}
