package com.sysazo.uuid

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes
import java.util.UUID

/**
 * The user id and the universal uuid of this installation, kept in the "sysazo_uuid" preferences.
 * The app's uuid provider hands over the application context when the process starts, so the
 * stored user id can be read without one.
 */
object UuidProperty {

    private const val PREF_NAME = "sysazo_uuid"
    private const val KEY_USER_ID = "user_id"
    private const val KEY_UNIVERSAL_UUID = "universal_uuid"

    private var appContext: Context? = null

    /** The service the provider reports; set once when the provider class loads. */
    @JvmStatic
    var serviceProvider: ServiceProvider? = null

    @JvmStatic
    fun attach(context: Context) {
        appContext = context.applicationContext ?: context
    }

    @JvmStatic
    fun setUserId(context: Context, userId: String) {
        attach(context)
        prefs(context).edit().putString(KEY_USER_ID, userId).apply()
    }

    /** Null until a user id was stored, or before any context was handed over. */
    @JvmStatic
    fun getStoredUserId(): String? {
        val context = appContext ?: return null
        return prefs(context).getString(KEY_USER_ID, null)
    }

    @JvmStatic
    fun initUniversalUuid(context: Context, @StringRes prefixResId: Int) {
        getUniversalUuid(context, prefixResId)
    }

    /**
     * The stored universal uuid; the first call makes it from the prefix and a random UUID.
     *
     * @throws IllegalArgumentException when the prefix is blank
     */
    @JvmStatic
    @Synchronized
    fun getUniversalUuid(context: Context, @StringRes prefixResId: Int): String {
        attach(context)
        val prefs = prefs(context)
        prefs.getString(KEY_UNIVERSAL_UUID, null)?.let { return it }
        val prefix = context.getString(prefixResId)
        require(prefix.isNotBlank()) { "uuid prefix is blank" }
        val uuid = prefix + UUID.randomUUID().toString()
        prefs.edit().putString(KEY_UNIVERSAL_UUID, uuid).apply()
        return uuid
    }

    private fun prefs(context: Context): SharedPreferences =
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
}
