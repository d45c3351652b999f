/*
 * Wraps UuidProperty to read the universal and stored user IDs and to move a legacy ID out of
 * shared preferences. Selected failures are reported to Crashlytics instead of being thrown.
 */
package com.sysazo.util

import android.content.Context
import android.database.sqlite.SQLiteException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.sysazo.local.bus.au.gl.R
import com.sysazo.uuid.UuidProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object UuidUtils {

    @JvmStatic
    fun getUniversalUuid(context: Context): String {
        val universalUserId: String
        try {
            universalUserId = UuidProperty.getUniversalUuid(context, R.string.uuid_prefix)
        } catch (exception: IllegalArgumentException) {
            FirebaseCrashlytics.getInstance().recordException(exception)
            return ""
        }
        return universalUserId
    }

    /**
     * 保存されているユーザIDを取得
     */
    @JvmStatic
    fun getStoredUuid(): String {
        val uuid = UuidProperty.getStoredUserId()
        // Null and empty both collapse to "".
        return if (uuid.isNullOrEmpty()) "" else uuid
    }

    /**
     * 既存のユーザIDを移行する
     */
    @JvmStatic
    fun migrateLegacyUserId(context: Context){
        val uuid = PrefsUtils.getStringPreference(context, "pref_application_info", "key_user_id", "")

        // The legacy value is copied and then blanked, so later calls skip the copy.
        if (!uuid.isNullOrEmpty()) {
            UuidProperty.setUserId(context, uuid)
            PrefsUtils.putStringPreference(context, "pref_application_info", "key_user_id", "")
        }

        // Runs in a new scope and is not awaited, so reads right after this call may run before
        // initialization completes; only SQLiteException is caught.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                UuidProperty.initUniversalUuid(context, R.string.uuid_prefix)
            } catch (e: SQLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }
}
