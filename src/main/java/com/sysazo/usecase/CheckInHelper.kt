package com.sysazo.usecase

import android.content.Context
import com.sysazo.infra.CheckInPreferences
import com.sysazo.net.entity.CheckInData

object CheckInHelper {

    fun isFlagSet(context: Context): Boolean {
        return CheckInPreferences.isShownTutorial(context)
    }

    fun setFlag(context: Context, b: Boolean) {
        CheckInPreferences.setShownTutorial(context, b)
    }

    fun getSessionToken(context: Context): String? {
        return CheckInPreferences.getEventUrl(context)
    }

    /**
     * Null, empty and whitespace-only values all count as no saved session.
     */
    fun hasSavedSession(context: Context): Boolean {
        val token = getSessionToken(context)
        return !token.isNullOrBlank()
    }

    fun getSessionId(context: Context): String? {
        return CheckInPreferences.getAdImageUrl(context)
    }

    fun getUserId(context: Context): String? {
        return CheckInPreferences.getAdUrl(context)
    }

    fun getLaunchCount(context: Context): Int {
        return CheckInPreferences.getCheckInCount(context)
    }

    /**
     * True only while the count equals exactly 5. It becomes false again after the next increment.
     */
    fun isFifthLaunch(context: Context): Boolean {
        return (getLaunchCount(context) == 5)
    }

    /**
     * Reads and then writes, so two calls at the same time can lose an increment.
     */
    fun incrementLaunchCount(context: Context) {
        CheckInPreferences.setCheckInCount(context, getLaunchCount(context) + 1)
    }

    /**
     * A null argument writes nothing and leaves the stored values unchanged. Otherwise all three
     * fields are overwritten, including with nulls.
     */
    fun saveCheckInData(context: Context, checkInData: CheckInData?) {
        if (checkInData != null) {
            CheckInPreferences.let {
                it.setEventUrl(context, checkInData.eventUrl)
                it.setAdUrl(context, checkInData.adUrl)
                it.setAdImageUrl(context, checkInData.adImageUrl)
            }
        }
    }
}
