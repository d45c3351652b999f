/*
 * Models the states of the nearby-stop list and builds one from a spot lookup result. create
 * checks permission and location mode only when the list is null or empty, so a non-empty list
 * always becomes Result; create never returns Loading.
 */
package com.sysazo.local.bus.ui.fragment.freeword.top

import android.Manifest
import android.content.Context
import com.sysazo.net.entity.spot.SpotData
import com.sysazo.net.entity.spot.SpotInfoData
import com.sysazo.util.LocationUtils
import com.sysazo.util.PermissionChecker

internal sealed class AroundBusStopStatus {

    companion object {
        /**
         * データ生成
         *
         * @param context コンテキスト
         * @param data 周辺スポット情報
         * @return 生成データ
         */
        fun create(context: Context, data: SpotInfoData?): AroundBusStopStatus {
            val list = data?.list
            // Permission is checked before location mode, so a device lacking both reports
            // PermissionDenied.
            if (list.isNullOrEmpty()) {
                // 位置情報未許可は先に表示
                if (!PermissionChecker.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    return PermissionDenied
                }
                // GPS無効は先に表示
                if (!LocationUtils.isLocationModeOn(context)) {
                    return GpsSettingDisabled
                }
            }
            // An empty list that passes both checks still becomes an empty Result; only a null
            // list becomes LoadError.
            return list?.let { Result(list) } ?: LoadError
        }
    }

    object Loading : AroundBusStopStatus()

    data class Result(val list: List<SpotData>) : AroundBusStopStatus()

    object LoadError : AroundBusStopStatus()

    object PermissionDenied : AroundBusStopStatus()

    object GpsSettingDisabled : AroundBusStopStatus()
}
