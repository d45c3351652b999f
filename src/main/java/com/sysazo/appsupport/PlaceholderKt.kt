@file:JvmName("PlaceholderKt")

package com.sysazo.appsupport

import android.content.Context

/**
 * Always returns an empty list; the context is never read.
 */
fun getEmptyList(context: Context): List<String> {
    return emptyList()
}

/**
 * Always false, so branches gated on this flag never run.
 */
fun isFeatureEnabled(context: Context): Boolean {
    return false
}

fun onStart(context: Context) {
}

fun onStop(context: Context) {
}

fun onResume(context: Context) {
}

fun onPause(context: Context) {
}
