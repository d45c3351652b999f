@file:JvmName("LaunchHookKt")

package com.sysazo.appsupport

import android.content.Context

/**
 * Has no effect; the context is never read.
 */
fun prepareLaunch(context: Context) = Unit
