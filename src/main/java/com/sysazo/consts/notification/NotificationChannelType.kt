/*
 * Lists the app's notification channels. Each has a fixed id string and its own create, which
 * builds an Android NotificationChannel or returns null. Each create sets the importance,
 * vibration and lights for that channel. BUS_BOARD_ALARM and CHECK_IN_BADGE are built only when
 * FlavorType.isOfficial(), WIDGET_UPDATE is skipped when FlavorType.isSugotoku(), and
 * RAINFALL_FORECAST always gives null. isDeviceSettingChannelEnabled combines the app-wide
 * notification switch with the importance the OS records for the channel id, and findType maps a
 * stored id back to its entry.
 */
package com.sysazo.consts.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.text.TextUtils
import com.sysazo.local.bus.au.gl.R
import com.sysazo.util.FlavorType
import com.sysazo.util.NotificationHelper

/**
 * 通知チャンネルの種類です.
 */
enum class NotificationChannelType constructor(val id: String) : NotificationChannelCreator {

    /** バス関連のお知らせや通知.(重要度:高) */
    BUS_NEWS("bus_news") {
        override fun create(context: Context): NotificationChannel? {
            // The vibration and light settings here are only initial values: Android keeps the
            // user's settings for a channel id that is already registered.
            return NotificationChannel(id, context.getString(R.string.notification_ch_bus_news),
                    NotificationManager.IMPORTANCE_HIGH)
                    .apply {
                        enableVibration(true)
                        enableLights(false)
                    }
        }
    },
    /** 重要なニュースのお知らせ.(重要度:高) */
    BUS_NEWS_IMPORTANT("bus_news_important") {
        override fun create(context: Context): NotificationChannel? {
            return NotificationChannel(id,
                    context.getString(R.string.notification_ch_bus_news_important),
                    NotificationManager.IMPORTANCE_HIGH)
                    .apply {
                        enableVibration(true)
                        enableLights(false)
                    }
        }
    },
    /** バスのアラーム通知.(重要度:高)(official版のみ) */
    BUS_BOARD_ALARM("bus_board_alarm") {
        override fun create(context: Context): NotificationChannel? {
            // Non-official flavors get null, so no alarm channel is produced for them.
            return if (FlavorType.isOfficial()) {
                NotificationChannel(id, context.getString(R.string.notification_ch_bus_board_alarm),
                        NotificationManager.IMPORTANCE_HIGH)
                        .apply {
                            enableVibration(true)
                            enableLights(false)
                        }
            } else {
                null
            }
        }
    },
    /** 経路のスクリーンショット通知.(重要度:高) */
    ROUTE_SCREENSHOT("route_screenshot") {
        override fun create(context: Context): NotificationChannel? {
            return NotificationChannel(id, context.getString(R.string.notification_ch_route_screenshot),
                    NotificationManager.IMPORTANCE_HIGH)
                    .apply {
                        enableVibration(true)
                        enableLights(false)
                    }
        }
    },
    /** ウィジェットの更新処理通知.(重要度:最低)(すごとく以外) */
    WIDGET_UPDATE("widget_update") {
        override fun create(context: Context): NotificationChannel? {
            // Only this channel uses IMPORTANCE_MIN, which keeps widget update notifications as
            // quiet as possible. Under the isSugotoku flavor no channel is built.
            return if (FlavorType.isSugotoku()) {
                // すごとく版の場合、通知チャンネルの設定はしません.
                return null
            } else {
                return NotificationChannel(id, context.getString(R.string.notification_ch_widget_update),
                        NotificationManager.IMPORTANCE_MIN)
                        .apply {
                            enableVibration(false)
                            enableLights(false)
                        }
            }
        }
    },
    /** 気象警報の通知.(重要度:高) */
    WEATHER_ALERT("weather_alert") {
        override fun create(context: Context): NotificationChannel? {
            return NotificationChannel(id, context.getString(R.string.notification_ch_weather_alert),
                    NotificationManager.IMPORTANCE_HIGH)
                    .apply {
                        enableVibration(false)
                        enableLights(false)
                    }
        }
    },
    /** 降雨情報の通知. */
    RAINFALL_FORECAST("rainfall_forecast") {
        // Returns null for every flavor, so this id never gets a channel from here.
        override fun create(context: Context): NotificationChannel? {
            // このチャンネルは作成しない
            return null
        }
    },
    /** バス会社からの情報をお知らせする通知.(重要度:高) */
    BUS_COMPANY_INFORMATION("bus_company_information") {
        override fun create(context: Context): NotificationChannel? {
            return NotificationChannel(id,
                    context.getString(R.string.notification_ch_bus_company_information),
                    NotificationManager.IMPORTANCE_HIGH)
                    .apply {
                        enableVibration(false)
                        enableLights(false)
                    }

        }
    },
    /** 車両の現在地の通知.(重要度:高) */
    BUS_LOCATION("bus_location") {
        override fun create(context: Context): NotificationChannel? {
            return NotificationChannel(id,
                    context.getString(R.string.notification_ch_bus_location),
                    NotificationManager.IMPORTANCE_HIGH)
                    .apply {
                        enableVibration(false)
                        enableLights(false)
                    }
        }
    },
    /** チェックイン処理通知.(重要度:高)(official版のみ) */
    CHECK_IN_BADGE("check_in_badge") {
        override fun create(context: Context): NotificationChannel? {
            // Follows the same flavor rule as BUS_BOARD_ALARM: non-official builds get null.
            return if (FlavorType.isOfficial()) {
                NotificationChannel(id, context.getString(R.string.notification_ch_check_in),
                        NotificationManager.IMPORTANCE_HIGH)
                        .apply {
                            enableVibration(true)
                            enableLights(false)
                        }
            } else {
                null
            }
        }
    },
    /** 常駐化通知. */
    RESIDENT_NOTIFICATION("resident_notification") {
        override fun create(context: Context): NotificationChannel? {
            return NotificationChannel(id,
                    context.getString(R.string.notification_ch_resident_notification),
                    NotificationManager.IMPORTANCE_HIGH)
                    .apply {
                        enableVibration(false)
                        enableLights(false)
                    }
        }
    };

    /**
     * チャンネルがOS側の通知設定によって通知を許可するかを返します.
     *
     * @param context Context
     * @return true...通知許可, false...非通知設定
     */
    fun isDeviceSettingChannelEnabled(context: Context?): Boolean {
        // A null context reports the channel as disabled instead of throwing.
        if (context == null) {
            return false
        }

        val notificationsEnabled = NotificationHelper.areNotificationsEnabled(context)
        // An empty id falls back to the app-wide setting alone.
        if (TextUtils.isEmpty(id)) {
            return notificationsEnabled
        }

        // id が指定されている場合．チャネル個別にOS側の通知設定を判定する
        val notificationManagerService = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val channel = notificationManagerService.getNotificationChannel(id)
        // Both conditions must hold. A channel the user set to IMPORTANCE_NONE gives false even
        // when app notifications are on, and app notifications turned off give false whatever the
        // channel's importance.
        return channel.importance != NotificationManager.IMPORTANCE_NONE && notificationsEnabled
    }

    companion object {

        /** idで通知チャンネルのタイプを検索します. */
        fun findType(id: String?): NotificationChannelType? {
            // Compares every entry's id in turn; for example, "weather_alert" gives WEATHER_ALERT,
            // and a null or unknown id gives null.
            for (type in values()) {
                if (type.id == id) {
                    return type
                }
            }
            return null
        }
    }
}
