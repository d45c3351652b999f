/*
 * Reads and writes weather push settings in the "config" preferences: the local notification hour
 * and minute, and the last completed push location with its names and integer coordinates. A
 * stored -1 marks a missing hour, minute or coordinate.
 */
package com.sysazo.preferences

import android.content.Context
import com.sysazo.daily.weather.WeatherPushLocation
import com.sysazo.net.entity.CoordinateData
import com.sysazo.util.PrefsUtils

/**
 * プライベート設定情報
 */
object WeatherNotificationPrefs {

    /**
     * The only minutes offered when no minute has been saved.
     */
    private val minuteOptions = listOf(0, 15, 30, 45)

    /**
     * @return プッシュ通知をするローカル時間の時間
     */
    @JvmStatic
    fun getLocalNotificationHour(context : Context) : Int {
        val hour = PrefsUtils.getIntPreference(context,
                "config", "pref_key_local_notification_hour", -1)
        return if (hour == -1) 7 /*設定値が存在しない場合は、7を返す*/ else hour
    }

    /**
     * @return プッシュ通知をするローカル時間の分
     */
    @JvmStatic
    fun getLocalNotificationMinute(context : Context) : Int {
        val minute = PrefsUtils.getIntPreference(context,
                "config", "pref_key_local_notification_minute", -1)
        // The random pick is not saved, so each call without a stored minute can return a
        // different value, such as 15 and then 45.
        return if (minute == -1) minuteOptions[(Math.random() * minuteOptions.size).toInt() /*minuteOptionsのindexをランダムに返す*/] else minute
    }

    /**
     * ローカル通知の時間設定を保存する。
     * @param hour
     */
    @JvmStatic
    fun saveLocalNotificationTime(context : Context, hour: Int, minute: Int) {
        // Hour and minute are separate keys, and each one falls back to its own default when
        // missing.
        PrefsUtils.putIntPreference(context,
                "config", "pref_key_local_notification_hour", hour)
        PrefsUtils.putIntPreference(context,
                "config", "pref_key_local_notification_minute", minute)
    }

    /**
     * 設定完了データをクリアする。
     */
    fun clearWeatherResult(context : Context) {
        // After clearing, getWeatherResult returns null names and -1 coordinates.
        PrefsUtils.removePreference(context, "config", "pref_key_result_weather_name")
        PrefsUtils.removePreference(context, "config", "pref_key_result_weather_area")
        PrefsUtils.removePreference(context, "config", "pref_key_result_weather_lat")
        PrefsUtils.removePreference(context, "config", "pref_key_result_weather_lon")
    }

    /**
     * 最終の設定完了データを保持しているものを取得する。
     * @return 最終設定時のWeatherPushLocation 記録されていない場合は無効
     */
    fun getWeatherResult(context : Context): WeatherPushLocation {
        val forecastName = PrefsUtils.getStringPreference(context, "config", "pref_key_result_weather_name", null)
        val observatoryName = PrefsUtils.getStringPreference(context, "config", "pref_key_result_weather_area", null)
        // Coordinates are stored as Int, and -1 is returned when unset.
        val lat = PrefsUtils.getIntPreference(context, "config", "pref_key_result_weather_lat", -1)
        val lon = PrefsUtils.getIntPreference(context, "config", "pref_key_result_weather_lon", -1)
        // A location object is always built even when nothing is stored, so callers must check its
        // validity rather than null.
        val coordinateData = CoordinateData(lat, lon)
        return WeatherPushLocation(forecastName, observatoryName, coordinateData)
    }

    /**
     * 最終の設定完了データとして保持しておく。
     * @param resultData
     */
    fun saveWeatherResult(context : Context, resultData : WeatherPushLocation) {
        val coordinate = resultData.coordinate
        // Invalid or coordinate-less locations are ignored, which keeps the previously saved
        // result in place.
        if (resultData.isInvalid || coordinate == null) {
            return
        }

        PrefsUtils.putStringPreference(context, "config", "pref_key_result_weather_name", resultData.forecastName)
        PrefsUtils.putStringPreference(context, "config", "pref_key_result_weather_area", resultData.observatoryName)
        PrefsUtils.putIntPreference(context, "config", "pref_key_result_weather_lat", coordinate.lat)
        PrefsUtils.putIntPreference(context, "config", "pref_key_result_weather_lon", coordinate.lon)
    }

}
