/*
 * Remembers ads the user closed as a string set of serials in the sysazo_ad_data preferences, plus
 * a per-serial timestamp stored under the serial itself as its key. Closing adds to the set, and
 * removal drops serials from the set together with their timestamps.
 */
package com.sysazo.infra

import android.content.Context
import com.sysazo.util.PrefsUtils
import java.util.Date

class ClosedAdRepository(private val context: Context) {

    fun addClosedAd(serial: String) {
        // The stored set is cast to MutableSet so the serial can be added before writing it back;
        // a serial already in the set skips the write.
        val closedIds = getClosedAdSerials() as MutableSet<String>
        if (!closedIds.contains(serial)) {
            closedIds.add(serial)
            PrefsUtils.putStringSetPreference(context, PREFERENCE_NAME, PREF_KEY_CLOSED_DATA, closedIds)
        }
    }

    fun getClosedAdSerials(): Set<String> = PrefsUtils.getStringSetPreference(context, PREFERENCE_NAME, PREF_KEY_CLOSED_DATA, mutableSetOf())

    fun getAdSavedDate(serial: String): Date? {
        // -1 is the sentinel for a missing entry, so an unset serial yields null.
        val savedMilliSeconds = PrefsUtils.getLongPreference(context, PREFERENCE_NAME, serial, -1L)
        return if (savedMilliSeconds != -1L) Date(savedMilliSeconds) else null
    }

    fun removeClosedAds(deleteList: List<String>) {
        for (serial in deleteList) {
            // The set is reread for each serial, so each write also carries the earlier removals;
            // an empty list writes nothing.
            val closedIds = getClosedAdSerials() as MutableSet<String>
            closedIds.remove(serial)
            PrefsUtils.putStringSetPreference(context, PREFERENCE_NAME, PREF_KEY_CLOSED_DATA, closedIds)
            // The serial's own timestamp key goes too, so getAdSavedDate returns null for it
            // afterwards.
            PrefsUtils.removePreference(context, PREFERENCE_NAME, serial)
        }
    }

    fun saveAdDate(serial: String, date: Date) {
        // The serial itself is the preference key, in the same file as the closed-set key.
        PrefsUtils.putLongPreference(context, PREFERENCE_NAME, serial, date.time)
    }

    companion object {

        private const val PREFERENCE_NAME = "sysazo_ad_data"

        /**
         * SharedPreferences のキー
         *
         * 広告のため、表示されなくなったデータのシリアル ID
         */
        private const val PREF_KEY_CLOSED_DATA = "pref_key_closed_data"
    }
}
