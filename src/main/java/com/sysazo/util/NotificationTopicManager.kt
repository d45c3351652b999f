/*
 * Keeps the device's push topic subscriptions and analytics user properties in line with two
 * stored settings. The general push setting drives the "news" topic and the "push_setting"
 * property; the important-news setting drives "news_important" and "news_important_push". Each
 * entry point reads the settings anew, so a changed setting takes effect only when one is called
 * again.
 */
package com.sysazo.util

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.appsupport.PushSettings
import com.sysazo.preferences.PushPreferences

/**
 * The push topics this device subscribes to follow the stored push settings, and the settings
 * are sent as analytics user properties.
 */
object NotificationTopicManager {

    private const val TOPIC_NEWS = "news"
    private const val TOPIC_NEWS_IMPORTANT = "news_important"

    @JvmStatic
    fun updateSubscribedTopics(context: Context) {
        updateTopic(TOPIC_NEWS, PushPreferences.isPushSetting(context))
        updateTopic(TOPIC_NEWS_IMPORTANT, PushSettings.isNewsImportantPushEnabled(context))
    }

    @JvmStatic
    fun logUserProperties(context: Context) {
        AnalyticsLogger.setUserProperty("push_setting", PushPreferences.isPushSetting(context).toString())
        logNotificationImportance(context)
    }

    @JvmStatic
    fun logNotificationImportance(context: Context) {
        AnalyticsLogger.setUserProperty("news_important_push", PushSettings.isNewsImportantPushEnabled(context).toString())
    }

    /**
     * Either request goes out on every call, because nothing here remembers the previous
     * subscription state.
     */
    private fun updateTopic(topic: String, subscribed: Boolean) {
        if (subscribed) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
        }
    }
}
