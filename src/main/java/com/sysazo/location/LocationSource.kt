package com.sysazo.location

import com.sysazo.components.common.location.NTGeoLocation

/**
 * GPSからの現在位置情報を取得するクラス
 *
 * */
interface LocationSource {
    /**
     * 位置情報更新のコールバックリスナー
     */
    interface LocationListener {
        /**
         * 位置情報が更新された際の呼び出し
         * @param location 現在位置情報
         * @param time timeStamp
         * @param accuracy accuracy
         * @param isFromMockProvider isFromMockProvider
         */
        fun onLocationUpdate(location: NTGeoLocation, time: Long,
                             accuracy: Float, isFromMockProvider: Boolean)

        /**
         * 位置情報取得状況が変化した際の呼び出し
         * @param isAvailable 位置情報取得状況
         */
        fun onAvailabilityChanged(isAvailable: Boolean)
    }

    /**
     * Answer for a single request; onUnavailable means no position can be given.
     */
    interface SingleLocationCallback {
        fun onLocation(location: NTGeoLocation, timestamp: Long, isFromMockProvider: Boolean)
        fun onUnavailable()
    }

    /**
     * Gives one result through the callback instead of continuous updates.
     */
    fun requestLastLocation(callback: SingleLocationCallback)

    /**
     * GPSから位置情報の取得を解除する。
     *
     * @param listener リスナー
     */
    fun removeListener(listener: LocationListener)

    /**
     * Starts continuous updates for the listener; pair with removeListener.
     */
    fun addListener(listener: LocationListener)

    fun destroy()
}
