package com.sysazo.util

import android.app.Activity
import android.content.Context
import m.a.b

object PermissionChecker {

    /**
     * Any exception from b.b is reported as not having the permissions; a null context is passed
     * on as is.
     */
    @JvmStatic
    fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
        return try {
            b.b(context, *permissions)
        } catch (e: Exception) {
            // 判定できない場合は権限なしとみなす
            false
        }
    }

    /**
     * Any exception from b.d is reported as false.
     */
    @JvmStatic
    fun hasActivityPermissions(activity: Activity?, vararg permissions: String): Boolean {
        return try {
            b.d(activity, *permissions)
        } catch (e: Exception) {
            // 判定できない場合は false とみなす
            false
        }
    }
}
