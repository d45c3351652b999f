package com.sysazo.util

import android.app.Activity
import android.content.Context
import permissions.dispatcher.PermissionUtils

object PermissionChecker {

    /**
     * Any exception from hasSelfPermissions is reported as not having the permissions; a null context is passed
     * on as is.
     */
    @JvmStatic
    fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
        return try {
            PermissionUtils.hasSelfPermissions(context, *permissions)
        } catch (e: Exception) {
            // 判定できない場合は権限なしとみなす
            false
        }
    }

    /**
     * Any exception from shouldShowRequestPermissionRationale is reported as false.
     */
    @JvmStatic
    fun shouldShowRequestPermissionRationale(activity: Activity?, vararg permissions: String): Boolean {
        return try {
            PermissionUtils.shouldShowRequestPermissionRationale(activity, *permissions)
        } catch (e: Exception) {
            // 判定できない場合は false とみなす
            false
        }
    }
}
