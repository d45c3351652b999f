package com.sysazo.util

import android.content.Context
import com.sysazo.appsupport.PushSettings
import com.sysazo.appsupport.SmartpassLinks
import com.sysazo.consts.notification.NotificationChannelType
import com.sysazo.infra.NewsPushAppealRepository
import com.sysazo.preferences.PushPreferences

/**
 * The news-push appeal dialog's state, kept by NewsPushAppealRepository: it is shown once while
 * news push is off, and again whenever remote config raises its forced display version.
 */
object NotificationPromptHelper {

    @JvmStatic
    fun shouldShowNotificationPrompt(context: Context): Boolean {
        if (NewsPushAppealRepository.getRemoteForcedDisplayVersion() >
                NewsPushAppealRepository.getSavedForcedDisplayVersion(context)) {
            return true
        }
        if (isNotificationTypeEnabled(context)) {
            return false
        }
        return NewsPushAppealRepository(context).getNewsPushAppealShownDate() == null
    }

    /** The current forced display version counts as shown. */
    @JvmStatic
    fun markForcedDisplayVersionShown(context: Context) {
        NewsPushAppealRepository(context).setForcedDisplayVersion(NewsPushAppealRepository.getRemoteForcedDisplayVersion())
    }

    @JvmStatic
    fun saveLastShownTime(context: Context) {
        NewsPushAppealRepository(context).saveNewsPushAppealShownDate()
    }

    /** The news push setting of this app's news channel. */
    @JvmStatic
    fun setNotificationTypeEnabled(context: Context, enabled: Boolean) {
        if (SmartpassLinks.getNotificationChannelType() == NotificationChannelType.BUS_NEWS_IMPORTANT) {
            PushSettings.setNewsImportantPushEnabled(context, enabled)
        } else {
            PushPreferences.setPushNotificationEnabled(context, enabled)
        }
    }

    /** The dialog's image URL from remote config; empty for the bundled image. */
    @JvmStatic
    fun getAppealImageUrl(): String = NewsPushAppealRepository.getNewsPushAppealUrl()

    private fun isNotificationTypeEnabled(context: Context): Boolean {
        return if (SmartpassLinks.getNotificationChannelType() == NotificationChannelType.BUS_NEWS_IMPORTANT) {
            PushSettings.isNewsImportantPushEnabled(context)
        } else {
            PushPreferences.isPushNotificationEnabled(context)
        }
    }
}
