/*
 * Records the app version code for which migration last ran, in the app_info preferences file
 * shared with other repositories.
 */
package com.sysazo.infra

import android.content.Context
import com.sysazo.util.PrefsUtils

class MigrationPreferences(private val context: Context) {

    /**
     * -1 is returned when nothing was stored; Android version codes are positive, so it compares
     * lower than any of them.
     */
    fun getLastMigratedVersionCode(): Int = PrefsUtils.getIntPreference(context, PREFERENCE_NAME, PREF_KEY_LAST_MIGRATED_VERSION_CODE, -1)

    fun setLastMigratedVersionCode(versionCode: Int) = PrefsUtils.putIntPreference(context, PREFERENCE_NAME, PREF_KEY_LAST_MIGRATED_VERSION_CODE, versionCode)

    companion object {

        private const val PREFERENCE_NAME = "app_info"

        /** 最後にマイグレーションを実行したバージョンコード */
        private const val PREF_KEY_LAST_MIGRATED_VERSION_CODE = "pref_key_last_migrated_version_code"
    }
}
