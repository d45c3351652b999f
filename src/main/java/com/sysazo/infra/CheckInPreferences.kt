/*
 * Keeps check-in display state in the check_in preferences file: a shown count, an event URL, ad
 * image and ad URLs, and a tutorial-shown flag. Every accessor takes the Context as a parameter,
 * so the singleton holds no Context of its own. Getters fall back to 0, null or false when a key
 * has never been written.
 */
package com.sysazo.infra

import android.content.Context
import com.sysazo.util.PrefsUtils

object CheckInPreferences {

    /**
     * Shared Preferences 名
     */
    private val PREFERENCE_NAME = "check_in"

    /**
     * SharedPreferences のキー
     *
     * 表示された回数
     */
    private val KEY_CHECK_IN_COUNT = "key_check_in_count"

    /**
     * SharedPreferences のキー
     *
     * CheckInのイベントURL
     */
    private val KEY_CHECK_IN_EVENT_URl = "key_check_in_event_url"

    /**
     * SharedPreferences のキー
     *
     * CheckInの広告画像URL
     */
    private val KEY_CHECK_IN_AD_IMAGE_URL = "key_check_in_ad_image_url"

    /**
     * SharedPreferences のキー
     *
     * CheckInの広告URL
     */
    private val KEY_CHECK_IN_AD_URL = "key_check_in_ad_url"

    /**
     * SharedPreferences のキー
     *
     * チュートリアルが表示済みかどうか
     */
    private val KEY_CHECK_IN_SHOWN_TUTORIAL = "key_check_in_shown_tutorial"

    /**
     * Returns 0 before the first write; the count is only stored as given, so any increment is
     * done by callers, e.g. read 2 then write 3.
     */
    fun getCheckInCount(context: Context): Int {
        return PrefsUtils.getIntPreference(context, PREFERENCE_NAME, KEY_CHECK_IN_COUNT, 0)
    }

    fun setCheckInCount(context: Context, count: Int) {
        PrefsUtils.putIntPreference(context, PREFERENCE_NAME, KEY_CHECK_IN_COUNT, count)
    }

    /**
     * Returns null when no event URL has been saved, so callers must handle an absent value.
     */
    fun getEventUrl(context: Context): String? {
        return PrefsUtils.getStringPreference(context, PREFERENCE_NAME, KEY_CHECK_IN_EVENT_URl, null)
    }

    /**
     * The nullable value is forwarded to PrefsUtils as is; what storing null does is decided
     * there.
     */
    fun setEventUrl(context: Context, eventUrl: String?) {
        PrefsUtils.putStringPreference(context, PREFERENCE_NAME, KEY_CHECK_IN_EVENT_URl, eventUrl)
    }

    /**
     * Like the event URL, defaults to null when nothing was saved under this key.
     */
    fun getAdImageUrl(context: Context): String? {
        return PrefsUtils.getStringPreference(context, PREFERENCE_NAME, KEY_CHECK_IN_AD_IMAGE_URL, null)
    }

    fun setAdImageUrl(context: Context, adImageUrl: String?) {
        PrefsUtils.putStringPreference(context, PREFERENCE_NAME, KEY_CHECK_IN_AD_IMAGE_URL, adImageUrl)
    }

    /**
     * Defaults to null when no ad URL was saved; it uses a separate key from the ad image URL, so
     * the two can differ.
     */
    fun getAdUrl(context: Context): String? {
        return PrefsUtils.getStringPreference(context, PREFERENCE_NAME, KEY_CHECK_IN_AD_URL, null)
    }

    fun setAdUrl(context: Context, adUrl: String?) {
        PrefsUtils.putStringPreference(context, PREFERENCE_NAME, KEY_CHECK_IN_AD_URL, adUrl)
    }

    /**
     * False until setShownTutorial writes true, so a fresh install reports the tutorial as not
     * shown.
     */
    fun isShownTutorial(context: Context): Boolean {
        return PrefsUtils.getBooleanPreference(context, PREFERENCE_NAME, KEY_CHECK_IN_SHOWN_TUTORIAL, false)
    }

    fun setShownTutorial(context: Context, isShownTutorial: Boolean) {
        PrefsUtils.putBooleanPreference(context, PREFERENCE_NAME, KEY_CHECK_IN_SHOWN_TUTORIAL, isShownTutorial)
    }
}
