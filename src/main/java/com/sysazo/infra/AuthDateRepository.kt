/*
 * Persists the date of the latest auth page display as a formatted date string in the app_info
 * preferences, and reads it back by parsing that string with the same DATE format.
 */
package com.sysazo.infra

import android.content.Context
import com.sysazo.util.DateUtils
import com.sysazo.util.PrefsUtils
import java.util.Date

class AuthDateRepository(private val context: Context) {

    /**
     * The stored string, with an empty default when the key is unset, goes straight to
     * DateUtils.parseDate, so the result for a missing date is decided there.
     */
    fun getLatestAuthDate() = DateUtils.parseDate(PrefsUtils.getStringPreference(context, PREF_NAME, PREF_KEY_LATEST_AUTH_DATE, ""), DateUtils.DateFormat.DATE)

    fun setLatestAuthDate(date: Date?) {
        // A null date is written as an empty string instead of removing the key, so the getter
        // reads the same value as for a key that was never set.
        val dateStr = if (date != null) DateUtils.formatDate(date, DateUtils.DateFormat.DATE) else ""
        PrefsUtils.putStringPreference(context, PREF_NAME, PREF_KEY_LATEST_AUTH_DATE, dateStr)
    }

    companion object {

        /** アプリ起動情報を保持している Shared Preferences 名 */
        private const val PREF_NAME = "app_info"

        /**
         * SharedPreferences のキー
         *
         * 最後に媒体会員認証ページを表示した日付
         */
        private const val PREF_KEY_LATEST_AUTH_DATE = "pref_key_latest_auth_date"
    }
}
