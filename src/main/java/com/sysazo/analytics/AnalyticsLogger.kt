/*
 * Wraps a shared FirebaseAnalytics instance to send events, screen views and user properties.
 * initialize must run first to set that instance. The event and screen methods swallow any
 * Throwable, so before initialize, or on any failure, nothing is sent and nothing is reported.
 * Events are copied into parameter containers by value type and are dropped entirely when they
 * carry too many parameters.
 */
package com.sysazo.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.ArrayMap
import com.google.firebase.analytics.FirebaseAnalytics
import com.sysazo.appsupport.logEvent

/**
 * アクセス解析を実行
 */
object AnalyticsLogger {
    /**
     * Set only by initialize; reading it earlier throws, and setUserProperty passes that exception
     * to its caller.
     */
    private lateinit var sFirebaseAnalytics: FirebaseAnalytics

    /**
     * 初期化処理
     */
    @JvmStatic
    fun initialize(context: Context) {
        sFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    /**
     * イベント送信
     */
    @JvmStatic
    fun <T: EventSet> logEvent(event: T) {
        val params = Bundle()
        try {
            event.properties.forEach {
                val key = it.key
                // Booleans are sent as "true"/"false" strings; values of any other type, including
                // Int, are skipped without error.
                when (val param = it.value) {
                    is String -> params.putString(key, param)
                    is Boolean -> params.putString(key, param.toString())
                    is Long -> params.putLong(key, param)
                    is Double -> params.putDouble(key, param)
                }
            }
            // 25個以上は送らないようにする
            if (params.size() > 24) return
            // Added after the size check, so an event with 24 parameters goes out with 25.
            params.putLong("timestamp", System.currentTimeMillis())

            // イベント送信
            sFirebaseAnalytics.logEvent(event.eventName, params)
        } catch (e: Throwable) {
        }
    }

    /**
     * Screen を送信します
     * @param activity ログ送信対象の Activity
     * @param page Screen to send
     */
    @JvmStatic
    fun logScreen(activity: Activity, page: String) {
        try {
            applyScreen(activity, page, null)
        } catch (e: Throwable) {
        }
    }

    private fun applyScreen(activity: Activity, screenName: String?, screenClass: String?) {
        sFirebaseAnalytics.setCurrentScreen(activity, screenName, screenClass)
    }

    /**
     * イベント送信2
     */
    @JvmStatic
    fun <T : AnalyticsEvent> logParamEvent(event: T) {
        // Unlike logEvent, this keeps Int values and allows at most 20 parameters; the map is
        // handed to the logEvent extension imported from appsupport.
        val params = ArrayMap<String, Any>()
        try {
            event.params.forEach {
                val key = it.key
                when (val param = it.value) {
                    is Boolean -> params[key] = param.toString()
                    is String -> params[key] = param
                    is Long -> params[key] = param
                    is Double -> params[key] = param
                    is Int -> params[key] = param
                }
            }
            // 21個以上は送らないようにする
            if (params.size > 20) return

            // イベント送信
            logEvent(event.getEventName(), params)
        } catch (e: Throwable) {
        }
    }

    /**
     * ユーザーのプロパティ情報を設定
     */
    fun setUserProperty(key: String, value: String) {
        sFirebaseAnalytics.setUserProperty(key, value)
    }
}
