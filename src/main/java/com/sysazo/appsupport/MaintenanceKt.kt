@file:JvmName("MaintenanceKt")

package com.sysazo.appsupport

import android.content.Context

/**
 * Each of these returns Unit without clearing or deleting anything.
 */
fun clearCache() = Unit

fun clearPreferences(context: Context) = Unit

fun clearLogs() = Unit

fun deleteFile(path: String) = Unit
