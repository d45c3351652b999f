/*
 * Keeps the state for the news push appeal dialog: when it was last shown, stored as epoch millis
 * in app_info, and the forced-display version. Instance methods write through the held Context,
 * while companion functions read the saved forced version with a passed Context and fetch the
 * remote forced version and dialog URL from RemoteConfigManager.
 */
package com.sysazo.infra

import android.content.Context
import com.sysazo.util.PrefsUtils
import com.sysazo.util.RemoteConfigManager
import java.util.Calendar

class NewsPushAppealRepository(private val context: Context) {

    fun getNewsPushAppealShownDate(): Calendar? {
        // Long.MIN_VALUE marks an unset value, so a date that was never saved yields null instead
        // of an epoch Calendar.
        val timeMills = PrefsUtils.getLongPreference(context, PREF_NAME_APP, PREF_KEY_SHOW_DATE_NEWS_PUSH_APPEAL_DIALOG, Long.MIN_VALUE)
        // A fresh Calendar in the default zone and locale takes the stored millis, e.g. 0 would
        // give the epoch instant.
        return if (timeMills == Long.MIN_VALUE) null else Calendar.getInstance().apply { timeInMillis = timeMills }
    }

    /**
     * Written under the same key that getSavedForcedDisplayVersion reads, and that getter returns
     * 0 until this has been called.
     */
    fun setForcedDisplayVersion(version: Long) = PrefsUtils.putLongPreference(context, PREF_NAME_APP, Companion.PREF_KEY_NEWS_PUSH_APPEAL_FORCED_DISPLAY_VERSION, version)

    fun saveNewsPushAppealShownDate() {
        // Stores the current time rather than a passed date, so each call moves the shown date to
        // now.
        PrefsUtils.putLongPreference(context, PREF_NAME_APP, PREF_KEY_SHOW_DATE_NEWS_PUSH_APPEAL_DIALOG, Calendar.getInstance().timeInMillis)
    }

    companion object {

        /**
         * 保存されているニュース配信訴求ダイアログの強制表示バージョンを取得する。
         */
        fun getSavedForcedDisplayVersion(context: Context): Long {
            // Takes the Context as a parameter because companion functions have no instance
            // Context.
            return PrefsUtils.getLongPreference(context, PREF_NAME_APP, PREF_KEY_NEWS_PUSH_APPEAL_FORCED_DISPLAY_VERSION, 0L)
        }

        /**
         * ニュース配信訴求ダイアログの強制表示バージョンをリモートコンフィグから取得する。
         */
        fun getRemoteForcedDisplayVersion() = RemoteConfigManager.getLong("news_push_appeal_dialog_forced_display_version")

        /**
         * ニュース配信訴求ダイアログのURLを取得する。
         */
        fun getNewsPushAppealUrl() = RemoteConfigManager.getString("news_push_appeal_dialog_url")

        /** アプリ情報を保持している Shared Preferences 名 */
        private const val PREF_NAME_APP = "app_info"

        /** ニュース配信訴求ダイアログを表示した日時のキー */
        private const val PREF_KEY_SHOW_DATE_NEWS_PUSH_APPEAL_DIALOG = "pref_key_show_date_news_push_appeal_dialog"

        /**
         * ニュース配信訴求ダイアログを強制表示したバージョンを保存するキー
         */
        private const val PREF_KEY_NEWS_PUSH_APPEAL_FORCED_DISPLAY_VERSION = "pref_key_news_push_appeal_forced_display_version"
    }
}
