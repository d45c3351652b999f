package com.sysazo.appsupport

import android.content.Context

/**
 * Hook of the location-log measurement that the debug drawer row reports on. No measurement SDK is
 * part of this build, so nothing turns measurement on and no logs are stored.
 */
object AlogMeasurement {
    @JvmStatic
    fun isEnabled(context: Context): Boolean = false

    @JvmStatic
    fun getLogs(context: Context): List<String> = emptyList()
}
